/*
 * Offers a weekday picker whose seven edit labels each open DailyMenuUpdate for one day. The day
 * is passed as the intent extra "weekid", a string from "1" for Monday to "7" for Sunday.
 * DailyMenuUpdate reads it in onCreate and sends it in all its requests. The day-name views and
 * the table are only looked up here.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

public class DaywiseMenu extends AppCompatActivity {
    /**
     * The mod_ views are the clickable ones; the plain day-name views get no listener.
     */
    TextView monday,tuesday,wednesday,thursday,friday,saturday,sunday,mod_mon,mod_tue,mod_wed,mod_thu,mod_fri,mod_sat,mod_sun;
    TableLayout tbl_weekday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daywise_menu);
        tbl_weekday = findViewById(R.id.tbl_weekday);
         monday = findViewById(R.id.monday);
         tuesday = findViewById(R.id.tuesday);
       wednesday = findViewById(R.id.wednesday);
         thursday =findViewById(R.id.thursday);
         friday= findViewById(R.id.friday);
        saturday= findViewById(R.id.saturday);
        sunday= findViewById(R.id.sunday);
         mod_mon = findViewById(R.id.modmon);
         mod_tue = findViewById(R.id.modtue);
         mod_wed = findViewById(R.id.modwed);
         mod_thu = findViewById(R.id.modth);
         mod_fri = findViewById(R.id.modfri);
         mod_sat = findViewById(R.id.modsat);
         mod_sun = findViewById(R.id.modsun);

         // Each listener starts a new DailyMenuUpdate without finishing this screen, so Back
         // returns here; after a successful save, DailyMenuUpdate opens home itself.
         mod_mon.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(DaywiseMenu.this,DailyMenuUpdate.class);
                 // Monday is "1"; the following listeners count up to Sunday as "7", matching the
                 // weekday_id the menu screen sends.
                 intent.putExtra("weekid","1");
                 startActivity(intent);
             }
         });

        mod_tue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaywiseMenu.this,DailyMenuUpdate.class);
                intent.putExtra("weekid","2");
                startActivity(intent);
            }
        });
        mod_wed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaywiseMenu.this,DailyMenuUpdate.class);
                intent.putExtra("weekid","3");
                startActivity(intent);
            }
        });
        mod_thu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaywiseMenu.this,DailyMenuUpdate.class);
                intent.putExtra("weekid","4");
                startActivity(intent);
            }
        });
        mod_fri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaywiseMenu.this,DailyMenuUpdate.class);
                intent.putExtra("weekid","5");
                startActivity(intent);
            }
        });
        mod_sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaywiseMenu.this,DailyMenuUpdate.class);
                intent.putExtra("weekid","6");
                startActivity(intent);
            }
        });
        mod_sun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DaywiseMenu.this,DailyMenuUpdate.class);
                // Sunday is the last value, "7".
                intent.putExtra("weekid","7");
                startActivity(intent);
            }
        });
    }
}
