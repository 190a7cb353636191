/*
 * Signs a user in to a hotel account on the server at splash.ip_address and keeps the account
 * details in the static preference fields on splash, which onCreate points at the loginPrefs file.
 * onCreate either goes straight to home when a saved login is flagged, or waits for the user. The
 * login button saves or wipes the typed credentials, then checknetworkavailability calls
 * accessWebService, which starts JsonReadTask. That task fetches the reply off the UI thread into
 * jsonResult, and back on the UI thread ListDrwaer parses it, stores each row's fields and either
 * opens home or shows alert_login depending on login_status. The register button opens register
 * instead.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class login extends AppCompatActivity {

    EditText et_user, et_pass, et_email;
    Button btn_login, btn_register;
    /**
     * Static, so the last status parsed by ListDrwaer stays readable through the class after this
     * activity finishes.
     */
    static String login_status = "";
    /**
     * Account details copied from the last row parsed in ListDrwaer and mirrored into preferences.
     */
    private String owner_contact = "", display_nm = "", address_one = "", address_two = "", hotel_name = "", email = "", footext = "";
    /**
     * jsonResult is written by JsonReadTask on its worker thread and read by ListDrwaer; u_nm and
     * pwd hold the trimmed credentials that accessWebService puts in the request.
     */
    private String login_id = "", status = "", hotel_id = "", u_nm = "", pwd = "", jsonResult = "";
    private JSONObject json;
    private HTTPURLConnection service;
    /**
     * Credentials echoed back by the server, compared with the text fields in ListDrwaer.
     */
    private String rc_usernm = "", rc_pass = "", rc_email = "";
    private Boolean saveLogin;
    CheckBox saveLoginCheckBox;
    ProgressBar progressBar;
    home home;
    int success = 0;
    private ProgressDialog pDialog;
    /**
     * Sent with the permission request and matched again in onRequestPermissionsResult.
     */
    public static final int  RequestPermissionCode  = 7 ;
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        et_user = findViewById(R.id.txt_admusrname);
        et_pass = findViewById(R.id.txt_admpassword);

        btn_login = findViewById(R.id.btn_admlogin);
        btn_register = findViewById(R.id.btn_register);
        saveLoginCheckBox = findViewById(R.id.saveLoginCheckBox);

        // Both objects are static fields on splash, so every later read and write in this class
        // goes to the loginPrefs file through them.
        splash.loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        splash.loginPrefsEditor = splash.loginPreferences.edit();

        saveLogin = splash.loginPreferences.getBoolean("saveLogin", false);
        // If any of the four checked permissions is missing, the whole set is requested again; the
        // request does not block, so onCreate carries on at once.
        if (!CheckingPermissionIsEnabledOrNot()) {
            RequestMultiplePermission();
        }
        // saveLogin is true only after ListDrwaer accepted a login with the box checked that was
        // neither status 1 nor a credential mismatch, so home opens here without contacting the
        // server.
        if (saveLogin == true) {
            et_user.setText(splash.loginPreferences.getString("username", ""));
            et_pass.setText(splash.loginPreferences.getString("password", ""));
            saveLoginCheckBox.setChecked(true);
            splash.loginPrefsEditor.putString("first_time", "no");
            splash.loginPrefsEditor.commit();
            Intent intent_home = new Intent(getApplicationContext(), home.class);
            intent_home.putExtra("frg_flag", "no");
            startActivity(intent_home);
            // finish() only marks the activity to close, so the rest of onCreate still runs; given
            // stored credentials, the block below copies them into u_nm and pwd and rewrites
            // first_time from no to yes.
            finish();
            if(!et_user.getText().toString().trim().equals("") || !et_pass.getText().toString().trim().equals("")){
                u_nm = et_user.getText().toString().trim();
                pwd = et_pass.getText().toString().trim();
                splash.loginPrefsEditor.putString("first_time", "yes");
                splash.loginPrefsEditor.commit();
            }
         } else {
            // Unless the fields already hold text, this sends no request, and its only visible
            // effect is the offline toast and settings redirect.
            checknetworkavailability();
        }

        btn_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager inputManager = (InputMethodManager) getSystemService(login.this.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(et_user.getWindowToken(), 0);
                u_nm = et_user.getText().toString().trim();
                pwd = et_pass.getText().toString().trim();

                // Runs before the blank-field checks, so even an empty attempt saves or wipes the
                // stored credentials.
                if (saveLoginCheckBox.isChecked()) {
                    splash.loginPrefsEditor.putString("username", u_nm);
                    splash.loginPrefsEditor.putString("password", pwd);
                    splash.loginPrefsEditor.commit();
                    } else {
                    // clear() removes every key in loginPrefs, including the hotel details and
                    // saveLogin that ListDrwaer stored, not just the two credentials.
                    splash.loginPrefsEditor.clear();
                    splash.loginPrefsEditor.commit();
                }

                if (et_user.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter User Name", Toast.LENGTH_LONG).show();
                } else if (et_pass.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_LONG).show();
                } else {
                    // Reached only with both fields filled; the network check then starts the
                    // request.
                    checknetworkavailability();
                }
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent reg_shield = new Intent(getApplicationContext(), register.class);
                startActivity(reg_shield);
            }
        });

    }
    private void RequestMultiplePermission() {

        // Creating String Array with Permissions.
        ActivityCompat.requestPermissions(login.this, new String[]
                {
                        "storage",
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.CALL_PHONE
                }, RequestPermissionCode);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case RequestPermissionCode:

                if (grantResults.length > 0) {
                    boolean StorageReadPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean StorageWritePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean IMEIPermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean GetAccountPermission = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean callphone = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }
    /**
     * Returns true only when all four of these permissions are granted.
     */
    private boolean CheckingPermissionIsEnabledOrNot() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int ThirdPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
        int FourthPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED &&
                SecondPermissionResult == PackageManager.PERMISSION_GRANTED &&
                ThirdPermissionResult == PackageManager.PERMISSION_GRANTED &&
                FourthPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Treats a connection that is still being set up as connected.
     */
    private void checknetworkavailability() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        if (isConnected) {
            // Because this uses ||, one filled field is enough to send the request; the button
            // path has already required both.
            if(!et_user.getText().toString().trim().equals("") || !et_pass.getText().toString().trim().equals("")) {
                accessWebService();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

            // The Timer runs its task on its own background thread after 3000 ms, opens the
            // wireless settings screen, then cancels itself so that thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {

                    Intent net_int = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(net_int);
                    timer.cancel();
                }
            }, 3000);
        }
    }

    @SuppressLint("HardwareIds")
    public void accessWebService() {
        String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both credentials go in the query string, percent-encoded by Uri.encode so that
        // characters such as & or spaces do not split the parameters; for example, a password a&b
        // becomes a%26b.
        String login_url = "http://" + splash.ip_address + "/user_login.php?user_name=" + Uri.encode(u_nm) + "&password=" + Uri.encode(pwd);
        // the password is left out of the log
        Log.d("login_url", "http://" + splash.ip_address + "/user_login.php?user_name=" + Uri.encode(u_nm));
        // The request runs on a worker thread, and its result arrives later through onPostExecute,
        // not from this method.
        JsonReadTask task = new JsonReadTask();
        task.execute(new String[]{login_url});
    }

    /**
     * Parses jsonResult as an object whose "result" array holds account rows. If the array is
     * missing or empty, the loop is skipped, so the user gets no message and stays on this screen.
     */
    public void ListDrwaer() {
        try {


            JSONObject jsonObject = new JSONObject(jsonResult);
            JSONArray jsonArray = jsonObject.optJSONArray("result");

            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject explrObject = jsonArray.getJSONObject(i);

                // optString gives an empty string for a missing key, so absent fields are stored
                // as blank instead of throwing.
                hotel_id = explrObject.optString("hotel_id");
                rc_usernm = explrObject.optString("u_name");
                rc_pass = explrObject.optString("u_pass");
                rc_email = explrObject.optString("u_email");
                login_id = explrObject.optString("login_id");
                hotel_name = explrObject.optString("hotel_name");
                login_status = explrObject.optString("login_status");
                address_one = explrObject.optString("address_one");
                address_two = explrObject.optString("address_two");
                display_nm = explrObject.optString("display_nm");
                owner_contact = explrObject.optString("owner_contact");
                email = explrObject.optString("Emailid");
                footext = explrObject.optString("Footer_text");


                // Each row overwrites the same keys, so with several rows the last one wins;
                // saveLogin follows the checkbox and is reset below when the login is refused.
                splash.loginPrefsEditor.putString("login_status_id", login_status);
                splash.loginPrefsEditor.putString("login_id", login_id);
                splash.loginPrefsEditor.putString("hotel_id", hotel_id);
                splash.loginPrefsEditor.putString("hotel_name", hotel_name);
                splash.loginPrefsEditor.putString("address_one", address_one);
                splash.loginPrefsEditor.putString("address_two", address_two);
                splash.loginPrefsEditor.putString("display_nm", display_nm);
                splash.loginPrefsEditor.putString("owner_contact", owner_contact);
                splash.loginPrefsEditor.putString("Emailid", email);
                splash.loginPrefsEditor.putString("User_Name", rc_usernm);
                splash.loginPrefsEditor.putString("Footer_text", footext);
                splash.loginPrefsEditor.putBoolean("saveLogin", saveLoginCheckBox.isChecked());
                splash.loginPrefsEditor.commit();
                Log.d("logggg", splash.loginPreferences.getString("login_status_id", ""));
                // Compares the server's echoed credentials with the current text fields; a
                // mismatch counts as failure and leaves the user here with no message.
                if (rc_usernm.equals(et_user.getText().toString().trim()) && rc_pass.equals(et_pass.getText().toString().trim())) {

                    // Status "2" and any unlisted value, for example "0", both open home; only "1"
                    // stops here, clearing saveLogin and showing the already-logged-in alert.
                    if (login_status.equals("2")) {

                        Intent intent_home = new Intent(getApplicationContext(), home.class);
                        intent_home.putExtra("frg_flag", "no");
                        startActivity(intent_home);
                        finish();

                    } else if (login_status.equals("1")) {

                        splash.loginPrefsEditor.putBoolean("saveLogin", false);
                        splash.loginPrefsEditor.commit();
                        alert_login();

                    } else {

                        Intent intent_home = new Intent(getApplicationContext(), home.class);
                        intent_home.putExtra("frg_flag", "no");
                        startActivity(intent_home);
                        finish();
                    }


                } else {
                    splash.loginPrefsEditor.putBoolean("saveLogin", false);
                    splash.loginPrefsEditor.commit();
                }
            }
        } catch (JSONException e) {
            // An empty or malformed body ends here and is reported as a connection problem; this
            // includes the emptied jsonResult left by a failed request.
            splash.loginPrefsEditor.putBoolean("saveLogin", false);
            splash.loginPrefsEditor.commit();
            Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Modal notice for status 1; Ok just closes it, and the login screen stays open.
     */
    public void alert_login() {

        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setMessage("You have already Login");

        dlg.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {

                        dialog.dismiss();
                    }
                });
        AlertDialog alert = dlg.create();
        alert.show();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * The reply passes through the shared jsonResult field rather than the return value, which is
     * always null.
     */
    private class JsonReadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(login.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the screen is blocked until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            // Sends the system's default HTTP user agent string.
            String user_agent = System.getProperty("http.agent");
            httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, user_agent);
            // The request is a POST with no body, so the credentials travel only in the URL.
            HttpPost httpPost = new HttpPost(params[0]);

            try {

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                jsonResult = inputStreamToString(entity.getContent()).toString();
                Log.d("jsonResult", jsonResult);

            } catch (ClientProtocolException e) {
                // On failure jsonResult is emptied, so ListDrwaer lands in its JSONException
                // branch and shows the connection toast.
                jsonResult = "";

                e.printStackTrace();

            } catch (IOException e) {
                jsonResult = "";

                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines without their line breaks; on a read error it returns whatever was read
         * so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = reader.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                Log.e("login", "Please Check Your Internet Connection", e);
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {

            // Parses before dismissing the dialog, and ListDrwaer may already have called finish()
            // by then.
            ListDrwaer();

            pDialog.dismiss();
        }
    }


}
