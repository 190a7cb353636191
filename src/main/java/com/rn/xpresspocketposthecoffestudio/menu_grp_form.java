/*
 * Shows the menu group form layout; the activity adds no behaviour beyond setting it.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class menu_grp_form extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_grp_form);

    }
}
