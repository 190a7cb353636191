/*
 * Android screen that loads one existing user's details from a server, lets the operator edit them
 * and posts the edited values back. On creation it reads the user id from the launching intent and
 * starts a background request to get_user_details.php. The JSON reply fills the edit fields and
 * the created/modified labels. The save button validates the fields in a fixed order and copies
 * the trimmed text into the shared string fields. It then starts a second background task that
 * posts those fields, with the hotel and login ids from splash.loginPreferences, to
 * modify_user.php. A reply whose success value is 1 sends the app to home and closes this screen.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose string fields are shared between the click handler, the two background tasks and
 * the form-filling method.
 */
public class modify_user extends AppCompatActivity {
    Button btn_reg_cls,btn_save_user;
    EditText et_user_name,et_password,et_confirm_password,et_phone_no,et_forget_pass_q_one,
            et_forget_ans_one,et_name,et_forget_pass_q_two,et_forget_pass_ans_two;

    /**
     * Created fresh on each valid save click, so it is null until the first save passes
     * validation.
     */
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Id of the user being edited, taken from the launching intent; it is used in both the load
     * URL and the save request.
     */
    String user_id = "";
    /**
     * Filled first by ListDrwaer_for_outlet_details from the server reply, then overwritten with
     * the current field text when save passes validation; confrm_password is set only on save.
     */
    String hotel_id="",admin_user_id="",user_name="",password="",confrm_password="",UName="",contact_num="",
            question1="",ans1="",question2="",ans2="";

    /**
     * Built when the activity instance is constructed, so it uses whatever splash.ip_address holds
     * at that moment.
     */
    private String path10 = "http://"+splash.ip_address+"/modify_user.php";
    /**
     * Set from the save reply's success key; only the value 1 is treated as a successful
     * modification.
     */
    int success = 0;
    ProgressDialog pDialog3,pDialog2,pDialog5,pDialog4;

    String rc_user_nm = "";
    /**
     * Raw body of the details request, handed from the background thread to the UI thread; it is
     * empty after a network error.
     */
    String jsonResult8 = "";
    TextView txt_cr_name,txt_cr_date,txt_md_name,txt_md_date;
    String CreatedDate="",ModifiedDate="";
String created_name="",modif_name="";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user);
        // If the extra is missing this is null, and string concatenation in get_user_details turns
        // it into the text null.
        user_id = getIntent().getStringExtra("user_id");

        btn_reg_cls = (Button)findViewById(R.id.btn_reg_cls);
        btn_save_user = (Button)findViewById(R.id.btn_save_user);

        et_user_name = (EditText)findViewById(R.id.et_user_name);
        et_password = (EditText)findViewById(R.id.et_password);
        et_confirm_password = (EditText)findViewById(R.id.et_confirm_password);
        et_phone_no = (EditText)findViewById(R.id.et_phone_no);
        et_forget_pass_q_one = (EditText)findViewById(R.id.et_forget_pass_q_one);
        et_forget_ans_one = (EditText)findViewById(R.id.et_forget_ans_one);
        et_name = (EditText)findViewById(R.id.et_name);
        et_forget_pass_q_two = (EditText)findViewById(R.id.et_forget_pass_q_two);
        et_forget_pass_ans_two = (EditText)findViewById(R.id.et_forget_pass_ans_two);

        // Cancel Button Click Event //
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        // Save User Details Button Click Event //
        btn_save_user.setOnClickListener(new View.OnClickListener() {

            // Checks run top to bottom and stop at the first failure, which shows a toast and
            // focuses that field. Empty checks come before the match check, and both sides are
            // trimmed, so password "abc " and confirm "abc" match.
            public void onClick(View v) {
        if(et_user_name.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter User Name", Toast.LENGTH_SHORT).show();
            et_user_name.requestFocus();
        }
        else if(et_password.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
            et_password.requestFocus();
        }
        else if(et_confirm_password.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Confirm Password", Toast.LENGTH_SHORT).show();
            et_confirm_password.requestFocus();
        }
        else if(et_name.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_SHORT).show();
            et_name.requestFocus();
        }
        else if(!et_confirm_password.getText().toString().trim().equals(et_password.getText().toString().trim()))
        {
            Toast.makeText(getApplicationContext(), "Password Not Matched", Toast.LENGTH_SHORT).show();
            et_confirm_password.requestFocus();
        }
        else if(et_phone_no.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Contact Number", Toast.LENGTH_SHORT).show();
            et_phone_no.requestFocus();
        }
        else if(et_forget_pass_q_one.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Question 1", Toast.LENGTH_SHORT).show();
            et_forget_pass_q_one.requestFocus();
        }
        else if(et_forget_ans_one.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Answer 1", Toast.LENGTH_SHORT).show();
            et_forget_ans_one.requestFocus();
        }
        else if(et_forget_pass_q_two.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Question 2", Toast.LENGTH_SHORT).show();
            et_forget_pass_q_two.requestFocus();
        }
        else if(et_forget_pass_ans_two.getText().toString().trim().equals(""))
        {
            Toast.makeText(getApplicationContext(), "Please Enter Answer 2", Toast.LENGTH_SHORT).show();
            et_forget_pass_ans_two.requestFocus();
        }
        else
        {
            // Missing preference keys fall back to an empty string, which is then posted as is.
            hotel_id = splash.loginPreferences.getString("hotel_id","");
            admin_user_id =  splash.loginPreferences.getString("login_id","");
            user_name = et_user_name.getText().toString().trim();
            password = et_password.getText().toString().trim();
            confrm_password = et_confirm_password.getText().toString().trim();
            UName = et_name.getText().toString().trim();
            contact_num = et_phone_no.getText().toString().trim();
            question1 = et_forget_pass_q_one.getText().toString().trim();
            ans1 = et_forget_ans_one.getText().toString().trim();
            question2 = et_forget_pass_q_two.getText().toString().trim();
            ans2 = et_forget_pass_ans_two.getText().toString().trim();

            service = new HTTPURLConnection();

            // The task reads the fields assigned just above, so they must be set before execute is
            // called.
            new PostDataTOServer_save_user().execute();
        }
            }
        });
        // Looked up before get_user_details runs, because the loader's result writes into these
        // labels.
        txt_cr_name = (TextView)findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView)findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView)findViewById(R.id.txt_md_name);
        txt_md_date = (TextView)findViewById(R.id.txt_md_date);

        // Starts the asynchronous load; the form stays as laid out until the reply is parsed.
        get_user_details();


    }

    /**
     * Posts the edited user to the server and reports the outcome; it relies on the fields set by
     * the save click.
     */
    public class PostDataTOServer_save_user extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pDialog3 = new ProgressDialog(modify_user.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Keys are the parameter names sent to modify_user.php; hotel_id and admin_user_id
            // identify the logged-in admin, user_id the record being edited.
            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_name",user_name);
            postDataParams.put("password",password);
            postDataParams.put("confrm_password",confrm_password);
            postDataParams.put("UName",UName);
            postDataParams.put("contact_num",contact_num);
            postDataParams.put("question1",question1);
            postDataParams.put("ans1",ans1);
            postDataParams.put("question2",question2);
            postDataParams.put("ans2",ans2);
            postDataParams.put("hotel_id",hotel_id);  // Login Details
            postDataParams.put("admin_user_id",admin_user_id);
            postDataParams.put("user_id",user_id); // User Details

            // The reply is URL-decoded as UTF-8 before JSON parsing. URLDecoder also turns any
            // plus sign into a space.
            response = service.ServerData(path10,postDataParams);
            try {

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
            if(pDialog3.isShowing())
                pDialog3.dismiss();

            // Any value other than 1, including a failed parse, shows the error toast and leaves
            // the form open for another try.
            if(success==1)
            {
                Toast.makeText(getApplicationContext(), "Modified Successfully", Toast.LENGTH_LONG).show();

                // Opens home with frg_flag "users", and finish removes this screen so Back does
                // not return to it.
                Intent loginIntent = new Intent(getApplicationContext(), home.class);
                loginIntent.putExtra("frg_flag", "users");
                startActivity(loginIntent);
                finish();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }



    public void get_user_details() {
        // user_id is appended to the query string without URL encoding.
        String outurl="http://"+splash.ip_address+"/get_user_details.php?user_id="+user_id;
        Log.d("outurl",outurl);
        new modify_user.JsonReadTask_for_user_details().execute(outurl);
    }


    /**
     * Loads the user's record; the reply is stored in jsonResult8 and parsed on the UI thread.
     */
    private class JsonReadTask_for_user_details extends AsyncTask<String, Void, String> { // Loads the selected user's details //
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(modify_user.this);
            pDialog2.setCancelable(false);
            pDialog2.setMessage("Please Wait..");
            pDialog2.show();
        }


        /**
         * Returns null and writes the body to jsonResult8, so onPostExecute ignores its parameter
         * and reads the field instead.
         */
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // Sent as POST with the id in the query string and no request body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            }
            finally
            {
                // Runs whether or not the request failed, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Joins the lines with no separators. If reading fails partway, the partial text is
         * cleared and an empty builder is returned.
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
                answer.setLength(0);
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parses and fills the form before dismissing the dialog, so input stays blocked until
            // the fields are set.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }

    public void ListDrwaer_for_outlet_details() { // Fills the form with the loaded user details //
        try {
            // An empty jsonResult8 after a network error makes this throw JSONException, which
            // ends in the "Unable to Load User Details" toast.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            // optJSONArray gives null when result is absent or not an array; then nothing is
            // filled and no toast appears.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                // Each element overwrites the same fields and views, so with several entries the
                // last one is what the form shows.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    user_name = jsonChildNode.optString("UserName");
                    password = jsonChildNode.optString("Password");
                    contact_num = jsonChildNode.optString("PhoneNo");
                    question1 = jsonChildNode.optString("ForgetPasswordQ1");
                    ans1 = jsonChildNode.optString("ForgetPasswordAns1");
                    question2 = jsonChildNode.optString("ForgetPasswordQ2");
                    ans2 = jsonChildNode.optString("ForgetPasswordAns2");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    rc_user_nm = jsonChildNode.optString("UName");

                    et_user_name.setText(user_name);
                    et_password.setText(password);
                    // The confirm field gets the same stored password, so saving an unchanged form
                    // passes the match check.
                    et_confirm_password.setText(password);
                    // The display name comes from the UName key, while the creator label uses the
                    // separate name key.
                    et_name.setText(rc_user_nm);
                    et_phone_no.setText(contact_num);
                    et_forget_pass_q_one.setText(question1);
                    et_forget_ans_one.setText(ans1);
                    et_forget_pass_q_two.setText(question2);
                    et_forget_pass_ans_two.setText(ans2);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);


                }
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to Load User Details", Toast.LENGTH_LONG).show();
        }
    }


}
