/*
 * An Activity that shows the café's contact details and an enquiry form. Taps on the phone,
 * website and mail views hand off to the dialer, the browser or a mail-app chooser. The save
 * button checks four fields in turn and URL-encodes them into the shared fields ename, eno, cemail
 * and edetails. It then posts them, with the hotel and login ids from splash.loginPreferences, to
 * save_enquiry.php on a background task. When that reply has been parsed, the same fields are
 * posted to mail.php, and that reply's result is shown as a toast.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class about_us extends AppCompatActivity {
    private JSONObject json;
    private HTTPURLConnection service;

    TextView phone,phone1,txt_website,txt_mail;
    EditText et_fname,et_fcontact,et_details,et_email;
    /**
     * ename, eno, cemail and edetails hold the URL-encoded form values; the save handler writes
     * them, and both request URLs read them later.
     */
    String ename = "",eno = "",cemail = "", edetails = "",flag= "";
    Button btn_fsave,btn_reg_cls;
    /**
     * Written on the save task's worker thread in doInBackground, and read on the main thread by
     * ListDrawer_for_save_enquiry after onPostExecute.
     */
    String jsonResultsv = "";
    /**
     * Set by the mail task's worker thread, and set to "" if the request fails, so the later parse
     * throws a JSONException that is caught.
     */
    String jsonResultsm = "";

    List<EditText> allEds = new ArrayList<EditText>();

    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    private String path = "http://"+ splash.ip_address +"/save_enquiry.php";
    int success =0;
    int enq_id = 0;
    String str_enquiry_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        phone =(TextView)findViewById(R.id.phone);
        phone1 =(TextView)findViewById(R.id.phone2);
        txt_website =(TextView)findViewById(R.id.txt_website);
        txt_mail =(TextView)findViewById(R.id.txt_mail);

        et_fname = (EditText)findViewById(R.id.et_fname);
        et_fcontact = (EditText)findViewById(R.id.et_fcontact);
        et_details = (EditText)findViewById(R.id.et_details);
        et_email = (EditText)findViewById(R.id.et_email);

        btn_fsave = (Button)findViewById(R.id.btn_fsave);
        btn_reg_cls = (Button)findViewById(R.id.btn_reg_cls);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it= new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials straight away, without first showing the dialer, and needs the
                // CALL_PHONE permission checked below.
                it.setData(Uri.parse("tel:" + "5550100123"));
                // Without the call permission the tap is ignored
                if (ActivityCompat.checkSelfPermission(about_us.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(it);
            }
        });

        phone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it= new Intent(Intent.ACTION_CALL);
                it.setData(Uri.parse("tel:" ));
                // Without the call permission the tap is ignored
                if (ActivityCompat.checkSelfPermission(about_us.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(it);
            }
        });


        txt_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String link = "http://www.example-cafe.example";
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setData(Uri.parse(link));
                startActivity(it);
            }
        });


        txt_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailid = "enquiry@example-cafe.example";
                String usermail  = splash.loginPreferences.getString("Emailid","");

                Intent it = new Intent(Intent.ACTION_SENDTO);
                it.putExtra(Intent.EXTRA_EMAIL, new String[]{emailid});
                it.putExtra(Intent.EXTRA_SUBJECT, "Enquiry");
                // The mailto: data is what lets ACTION_SENDTO resolve to email apps; the address
                // is also passed in EXTRA_EMAIL.
                it.setData(Uri.parse("mailto:" + emailid));
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser lets the user pick which mail app to open, rather than relying on a
                // default.
                about_us.this.startActivity(Intent.createChooser(it, "Send Mail using"));
            }
        });


        btn_fsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order, and the first failing field shows its toast and stops
                // the save; only the name field gets focus.
                if(et_fname.getText().toString().trim().equals(""))
                {
                    Toast.makeText(about_us.this, "Please Enter name",
                            Toast.LENGTH_SHORT).show();
                    et_fname.requestFocus();
                    return;
                }
                else if (et_fcontact.getText().toString().trim().equals("")
                        || et_fcontact.getText().toString().trim().length()<10)
                {
                    Toast.makeText(about_us.this, "Please enter Valid mobile number",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (et_details.getText().toString().trim().equals("")) {

                    Toast.makeText(about_us.this, "Please Enter your details",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                else if (et_email.getText().toString().trim().equals("")
                        || !et_email.getText().toString().trim().matches(emailPattern))
                {
                    Toast.makeText(about_us.this, "Please Enter your email address",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                else {
                        // Each value is trimmed and then form-encoded, so spaces become '+': "John
                        // Smith" is sent as "John+Smith".
                        edetails = URLEncoder.encode(et_details.getText().toString().trim());
                        ename = URLEncoder.encode(et_fname.getText().toString().trim());
                        eno = URLEncoder.encode(et_fcontact.getText().toString().trim());
                        cemail = URLEncoder.encode(et_email.getText().toString().trim());
                        service = new HTTPURLConnection();
                        // flag is set to "save" before the request starts, and
                        // ListDrawer_for_save_enquiry reads it to choose its success text.
                        flag = "save";
                        accessWebService_for_save_enquiry();

                        }
            }
        });
    }

    private void accessWebService_for_save_enquiry() {

        String hotel_id = "";
        String login_id = "";

        // Read from the shared preferences that splash exposes; if a key is missing, an empty
        // value goes into the URL.
        hotel_id = splash.loginPreferences.getString("hotel_id","");
        login_id = splash.loginPreferences.getString("login_id","");

          // All the data travels in the query string and the POST body stays empty. For example,
          // hotel 5 and user 7 give "...?HotelId=5&user_id=7&Enquirer_Name=John+Smith&..." with
          // the encoded fields appended as they are.
          String url = "http://" + splash.ip_address + "/save_enquiry.php?HotelId="+hotel_id
                + "&user_id=" + login_id +
                "&Enquirer_Name=" + ename +
                "&Contact_no=" + eno +
                "&email_id=" + cemail +
                "&Enquiry_details=" + edetails ;

        // execute runs doInBackground off the main thread, then delivers its result to
        // onPostExecute on the main thread.
        new PostDataToServer_save_enquiry().execute(url);

    }
    private void ListDrawer_for_save_enquiry() {

        try {

            JSONObject json = new JSONObject(jsonResultsv);
            // optJSONArray returns null when "result" is absent or is not an array, and the loop
            // condition checks for that null before reading the length.
            JSONArray result = json.optJSONArray("result");

            for (int j = 0; result != null && j < result.length(); j++) {
                JSONObject jsonobject2 = result.getJSONObject(j);
                String response = jsonobject2.optString("response");
                // Each element of the array is handled in turn, and a "response" of exactly "X"
                // takes this branch instead of the success branch.
                if (response.equals("X")) {
                    Toast toast1 = Toast.makeText(this, "",
                            Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.setText("This Tax is Already Added");
                    toast1.show();
                } else {
                    InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard before leaving the screen.
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // The toast is built on the application context, because this activity
                    // finishes a few lines below.
                    Toast toast1 = Toast.makeText(this.getApplicationContext(), "",
                            Toast.LENGTH_SHORT);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    if(flag.equals("save"))
                    {
                        toast1.setText("Enquiry Saved Successfully");
                    }
                    else
                    {
                        toast1.setText("Enquiry failed to save");
                    }
                    toast1.show();
                     Intent inttshop = new Intent(this.getApplicationContext(),home.class);
                    // home is started with frg_flag set to "No", and this activity finishes so it
                    // is removed from the back stack.
                    inttshop.putExtra("frg_flag","No");
                    startActivity(inttshop);
                    finish();

                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

// Runs after the loop whatever the parse gave, even after a JSONException, so the mail request is
// sent using the same encoded fields.
accessWebService_for_send_email();

    }

    public class PostDataToServer_save_enquiry extends AsyncTask<String, Void,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // null means the request or the read failed in doInBackground; a failure toast is
            // shown and nothing is parsed.
            if (result == null) {
                Toast.makeText(about_us.this, "Enquiry failed to save", Toast.LENGTH_SHORT).show();
                return;
            }
            ListDrawer_for_save_enquiry();
        }


        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The whole body is read into one string; a read error gives null, which is passed
                // on as a failed save.
                StringBuilder answer = inputStreamToString(response.getEntity().getContent());
                if (answer == null) {
                    return null;
                }
                // Stored in the shared field because ListDrawer_for_save_enquiry parses
                // jsonResultsv itself, not the result argument.
                jsonResultsv = answer.toString();
                return jsonResultsv;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block shuts the connection manager down on both success and failure,
                // freeing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                // readLine drops line breaks, so a body of several lines is joined into one string
                // with no separators, which the JSON parser accepts.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                return null;
            }
            return answer;
        }
    }

    private void accessWebService_for_send_email() {
        String userid = "";
        String hotelid = "";
         hotelid = splash.loginPreferences.getString("hotel_id","");
         userid = splash.loginPreferences.getString("login_id", "");
// The empty-string pieces add nothing, so the URL comes out as
// "/mail.php?nm=John+Smith&email=...&mob=...&msg=..." using the already-encoded fields.
String url = "http://" + splash.ip_address + "/mail.php?nm="+""+ename+""+"&email="+""+cemail+""+"&mob="+""+eno+""+"&msg="+""+edetails+"";
        sendEmailTocompany obj = new sendEmailTocompany();
        // Writes the full request URL, form values included, to the log under the tag "sendmail".
        Log.d("sendmail",url);
        obj.execute(url);
    }
    private class sendEmailTocompany extends AsyncTask<String , Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

           // The result argument is ignored; the reply is read from jsonResultsm, which
           // doInBackground filled.
           ListDrawer_for_send_emnail();

        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // This copy of inputStreamToString keeps whatever text was read before an
                // IOException, so a broken read can still give partial text.
                jsonResultsm = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (IOException e) {
                jsonResultsm = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // The return value is not used; the outcome goes back through jsonResultsm instead.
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
    }
    private void ListDrawer_for_send_emnail() {
        try {
            // An empty or non-JSON reply throws a JSONException here, which is caught below, and
            // no toast is shown.
            JSONObject json = new JSONObject(jsonResultsm);
            JSONArray result = json.optJSONArray("result");
            for (int j = 0; j < result.length(); j++) {
                JSONObject jsonobject2 = result.getJSONObject(j);
                String response = jsonobject2.optString("response");
                // Compares the text of "response" character for character with {"flag":1}; any
                // other value, spacing included, takes the else branch.
                if(response.equals("{\"flag\":1}"))
                {

                    Toast.makeText(about_us.this, "Email sent successfully", Toast.LENGTH_SHORT).show();

                }

                else
                {

                    Toast.makeText(about_us.this, "wrong", Toast.LENGTH_SHORT).show();

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
