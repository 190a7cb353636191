/*
 * Shows the splash layout for one second, then opens the login screen or home depending on whether
 * id is empty. Its static fields expose the server address and the pos_data preferences to other
 * screens; settlment_cancel builds its URLs from ip_address.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class splash extends AppCompatActivity {

    /**
     * Taken from the pos.server system property when it is set, otherwise from a built-in host and
     * path. Callers prepend the scheme.
     */
    static String ip_address = System.getProperty("pos.server", "203.0.113.10/XpressPP");
    private Handler handler;
    boolean splashloading = false;
    //login credential Shared prefrence
    static SharedPreferences loginPreferences;
    static SharedPreferences.Editor loginPrefsEditor;
    String id= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The preferences are opened before the delayed switch, so the static fields are set
        // before the next screen starts.
        loginPreferences = getSharedPreferences("pos_data",MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
        loginPrefsEditor.apply();

        handler = new Handler();

        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                splashloading = false;
                // An empty id opens login; otherwise home opens with frg_flag "no". Either way the
                // splash finishes.
                if (id.equals("") || id.isEmpty()){
                    Intent intent = new Intent(getApplicationContext(),login.class);
                    startActivity(intent);
                    finish();
                }
                else{
                    Intent intent = new Intent(getApplicationContext(), home.class);
                    intent.putExtra("frg_flag","no");
                    startActivity(intent);
                    finish();
                }


            }
        }, 1000);     // amount of time you want to show splash for!

    }

}
