/*
 * Collects a new user's login, contact details and two security answers, checks them on the UI
 * thread, then posts them to save_user.php on a background task. The click handler copies the
 * trimmed values into instance fields that doInBackground reads. The task stores the server's
 * "success" value in the shared success field, which onPostExecute checks. On success it opens
 * home on its users screen and closes itself; otherwise it shows an error toast and keeps the
 * form.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class add_user extends AppCompatActivity {

    Button btn_reg_cls, btn_save_user;
    ProgressDialog pDialog3,pDialog5,pDialog2,pDialog4;
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Built from splash.ip_address when the activity object is created.
     */
    private String path10 = "http://" + splash.ip_address + "/save_user.php";
    int success = 0;
    EditText et_user_name, et_name, et_password, et_confirm_password, et_phone_no;
    Spinner spn_security1, spn_security2;
    EditText et_forget_ans_one, et_forget_pass_ans_two;
    /**
     * Snapshot of the form taken on Save; the background task reads these fields, not the views.
     */
    String UName = "", user_id = "", hotel_id = "", user_name = "", password = "", confrm_password = "",
    contact_num = "", question1 = "", ans1 = "", question2 = "", ans2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_save_user = (Button) findViewById(R.id.btn_save_user);

        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        et_phone_no = (EditText) findViewById(R.id.et_phone_no);
        spn_security1 = (Spinner) findViewById(R.id.spn_security1);
        et_forget_ans_one = (EditText) findViewById(R.id.et_forget_ans_one);
        spn_security2 = (Spinner) findViewById(R.id.spn_security2);
        et_forget_pass_ans_two = (EditText) findViewById(R.id.et_forget_pass_ans_two);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Close only finishes the screen, and nothing typed is kept.
                add_user.this.finish();

            }

        });
        btn_save_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Fields are checked top-down in a fixed order. The first failing one gets a toast
                // and focus, and nothing is sent until all of them pass.
                if (et_user_name.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter User Name", Toast.LENGTH_SHORT).show();
                    et_user_name.requestFocus();
                } else if (et_password.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                    et_password.requestFocus();
                } else if (et_confirm_password.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
                    et_confirm_password.requestFocus();
                } else if (!(et_confirm_password.getText().toString().trim().equals(et_password.getText().toString().trim()))) {
                    Toast.makeText(getApplicationContext(), "Password Not Matched", Toast.LENGTH_SHORT).show();
                    et_confirm_password.requestFocus();
                } else if (et_name.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
                    et_name.requestFocus();
                } else if (et_phone_no.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
                    et_phone_no.requestFocus();
                } else if (et_forget_ans_one.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Answer 1", Toast.LENGTH_SHORT).show();
                    et_forget_ans_one.requestFocus();
                } else if (et_forget_pass_ans_two.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Answer 2", Toast.LENGTH_SHORT).show();
                    et_forget_pass_ans_two.requestFocus();
                } else {
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    // The logged-in account's login_id is sent as user_id, alongside the hotel_id
                    // from the same preferences.
                    user_id = splash.loginPreferences.getString("login_id", "");
                    user_name = et_user_name.getText().toString().trim();
                    password = et_password.getText().toString().trim();
                    confrm_password = et_confirm_password.getText().toString().trim();
                    UName = et_name.getText().toString().trim();
                    contact_num = et_phone_no.getText().toString().trim();
                    // The text of the selected spinner entry is sent, not its position.
                    question1 = spn_security1.getSelectedItem().toString().trim();
                    ans1 = et_forget_ans_one.getText().toString().trim();
                    question2 = spn_security2.getSelectedItem().toString().trim();
                    ans2 = et_forget_pass_ans_two.getText().toString().trim();
                    // The service must be created before the task starts, since doInBackground
                    // posts through it.
                    service = new HTTPURLConnection();
                    add_user.PostDataTOServer_save_user task8 = new add_user.PostDataTOServer_save_user();
                    task8.execute();
                }
            }
        });
    }

    /**
     * Runs the save request off the UI thread, showing a non-cancelable progress dialog while it
     * waits.
     */
    public class PostDataTOServer_save_user extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(add_user.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Builds the form with eleven named values, including both the password and its
            // confirmation.
            postDataParams = new HashMap<String, String>();

            postDataParams.put("user_name", user_name);
            postDataParams.put("password", password);
            postDataParams.put("confrm_password", confrm_password);
            postDataParams.put("contact_num", contact_num);
            postDataParams.put("question1", question1);
            postDataParams.put("ans1", ans1);
            postDataParams.put("question2", question2);
            postDataParams.put("ans2", ans2);
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", user_id);
            postDataParams.put("name", UName);

            response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded before parsing. If decoding or parsing fails, success
                // keeps the value it had before, which is 0 on a first attempt.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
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
            // Dismissing is skipped when the dialog is already gone.
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            // Only a success of exactly 1 counts. Any other number, or a reply that could not be
            // parsed, shows the failure toast and leaves the form filled for another try.
            if (success == 1) {


                Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                // Returns to home with frg_flag "users" and finishes this screen, so Back does not
                // lead into the form again.
                Intent log = new Intent(getApplicationContext(), home.class);
                log.putExtra("frg_flag","users");
                startActivity(log);
               add_user.this.finish();

            } else {
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();

            }
        }

    }
}
