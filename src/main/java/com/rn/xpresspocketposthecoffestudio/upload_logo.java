/*
 * Only displays the activity_upload_logo layout; there is no other behaviour.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class upload_logo  extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_logo);
    }
}
