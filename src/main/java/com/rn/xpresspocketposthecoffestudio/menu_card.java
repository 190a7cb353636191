/*
 * Shows an outlet's dish menu from the local DatabaseHelper, with a sub-category list beside a
 * dish list. Tapping a sub-category or typing in the search box both use rc_subcat_id to choose
 * which dishes to show. Every query on db is followed by reading db.dish_list and setting a new
 * dish_adapter. The cart count in the static txt_qty controls whether the user may move on to the
 * cart or view_bill screen, and back_flag decides where back navigation goes. A second search path
 * posts to search_dish.php on a background task and redraws the dish list from the JSON reply.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class menu_card extends AppCompatActivity {

    /**
     * Shared between the background task, which writes it, and ListDrwaer_for_med_nameAuto, which
     * parses it on the UI thread.
     */
    String jsonResultmed = "";
    ListView list_sub_menu, list_dishes;
    AutoCompleteTextView et_search;
    List<sub_cats> sub_catsList;
    List<dishes> dishList;
    RelativeLayout lay_cart;
    /**
     * Static, so the cart count view can be reached without an activity reference; onDestroy
     * clears it only while it still points at this instance's view.
     */
    static TextView txt_qty;
    /**
     * Selected sub-category id as a string; "0" is what the ALL entry sets, and the search box
     * also falls back to it when nothing has been chosen yet.
     */
    String rc_subcat_id = "";
    /**
     * Taken from the launching intent: "view_bill" and "cart" name the screen to return to, and
     * any other value sends back navigation home.
     */
    String back_flag = "";
    private DatabaseHelper db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_card);

        back_flag = getIntent().getStringExtra("back_flag");


        list_sub_menu = (ListView) findViewById(R.id.list_sub_menu);
        list_dishes = (ListView) findViewById(R.id.list_dishes);
        et_search = (AutoCompleteTextView) findViewById(R.id.et_search);


        txt_qty = (TextView) findViewById(R.id.txt_qty);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Outlet id from the shared login preferences; it is final so the listeners below can pass
        // it to the dish queries.
        final String outlet_id = splash.loginPreferences.getString("outlet_id", "");
        db = new DatabaseHelper(getApplicationContext());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the fallback branch clears the local database before going home, so local
                // data is kept when returning to view_bill or cart.
                if (back_flag.equals("view_bill")) {
                    finish();
                    Intent i = new Intent(getApplicationContext(), view_bill.class);
                    i.putExtra("get_local_data", "yes");
                    startActivity(i);
                } else if (back_flag.equals("cart")) {

                    Intent i = new Intent(getApplicationContext(), cart.class);
                    startActivity(i);
                    finish();

                } else {

                    db = new DatabaseHelper(getApplicationContext());
                    db.deleteAll();

                    Intent i = new Intent(getApplicationContext(), home.class);
                    i.putExtra("frg_flag", "No");
                    startActivity(i);
                    finish();
                }


            }
        });
        db = new DatabaseHelper(getApplicationContext());
        sub_catsList = new ArrayList<>();
        dishList = new ArrayList<>();

        lay_cart = (RelativeLayout) findViewById(R.id.lay_cart);
        lay_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A count of "0" blocks navigation; otherwise a screen opened from view_bill goes
                // back there with get_local_data=yes, and any other origin goes to the cart.
                if (txt_qty.getText().toString().trim().equals("0")) {
                    Toast.makeText(getApplicationContext(), "Please Select Items", Toast.LENGTH_SHORT).show();
                } else {
                    if (back_flag.equals("view_bill")) {
                        Intent i = new Intent(getApplicationContext(), view_bill.class);
                        i.putExtra("get_local_data", "yes");
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(getApplicationContext(), cart.class);
                        startActivity(i);
                        finish();
                    }

                }


            }
        });


        db.getAllNotes();
        // Uses the same rule as the cart layout above, so tapping the count or its container
        // behaves the same.
        txt_qty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txt_qty.getText().toString().trim().equals("0")) {
                    Toast.makeText(getApplicationContext(), "Please Select Items", Toast.LENGTH_SHORT).show();
                } else {
                    if (back_flag.equals("view_bill")) {
                        Intent i = new Intent(getApplicationContext(), view_bill.class);
                        i.putExtra("get_local_data", "yes");
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(getApplicationContext(), cart.class);
                        startActivity(i);
                        finish();
                    }

                }


            }
        });


        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search_text = "";

                search_text = et_search.getText().toString().trim();

                // With no sub-category chosen, the search uses "0", the same id the ALL entry
                // sets.
                if (rc_subcat_id.isEmpty() || rc_subcat_id.equals("")) {
                    rc_subcat_id = "0";
                }
                // Runs against the local database on every text change; the result is read back
                // from db.dish_list and a new adapter replaces the old one.
                db.serach_dishes(rc_subcat_id, search_text, outlet_id);
                dishList = db.dish_list;
                dish_adapter adapter = new dish_adapter((ArrayList<dishes>) dishList, menu_card.this);
                list_dishes.setAdapter(adapter);
            }
        });
        // Sub-categories are loaded once, and the tapped position below indexes into this same
        // list.
        db.getAll_local_sub_cats();
        sub_catsList = db.sub_cats;
        sub_cat_adapter sub_MenuList = new sub_cat_adapter(sub_catsList, getApplicationContext());
        list_sub_menu.setAdapter(sub_MenuList);

        list_sub_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // Empties the list currently shown before the new query result is read from
                // db.dish_list.
                dishList.clear();
                sub_cats sub_cat = sub_catsList.get(position);
                // The ALL entry is matched by name, ignoring case, and loads every local dish for
                // the outlet; any other entry filters by its numeric id, e.g. id 7 becomes "7".
                if (sub_cat.getName().equalsIgnoreCase("ALL")) {
                    rc_subcat_id = "0";

                    db.getAll_local_dishes(outlet_id);
                    dishList = db.dish_list;
                    dish_adapter adapter_dishes = new dish_adapter((ArrayList<dishes>) dishList, getApplicationContext());
                    list_dishes.setAdapter(adapter_dishes);

                } else {
                    rc_subcat_id = Integer.toString(sub_cat.getsub_cat_id());
                    db.getAll_local_dishes_sub_cat(rc_subcat_id, outlet_id);
                    dishList = db.dish_list;
                    dish_adapter adapter_dishes = new dish_adapter((ArrayList<dishes>) dishList, getApplicationContext());
                    list_dishes.setAdapter(adapter_dishes);

                }

            }

        });


        // The first view shows the same dishes as choosing ALL.
        db.getAll_local_dishes(outlet_id);
        dishList = db.dish_list;
        dish_adapter adapter_dishes = new dish_adapter((ArrayList<dishes>) dishList, getApplicationContext());
        list_dishes.setAdapter(adapter_dishes);

        list_dishes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
            }
        });

        // The count comes from the database, so items added before this screen opened are shown;
        // the click handlers compare this text with "0".
        int qty_new = db.get_item_count();
        txt_qty.setText(qty_new + "");
    }

    @Override
    public void onBackPressed() {

        // Same three-way choice as the toolbar's navigation button.
        if (back_flag.equals("view_bill")) {
            finish();
            Intent i = new Intent(getApplicationContext(), view_bill.class);
            i.putExtra("get_local_data", "yes");
            startActivity(i);
        } else if (back_flag.equals("cart")) {
            Intent i = new Intent(getApplicationContext(), cart.class);
            startActivity(i);
            finish();
        } else {

            db = new DatabaseHelper(getApplicationContext());
            db.deleteAll();


            Intent i = new Intent(getApplicationContext(), home.class);
            i.putExtra("frg_flag", "No");
            startActivity(i);
            finish();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Another menu_card instance may have assigned the static field since; comparing it with
        // this activity's own view leaves that newer reference in place.
        if (txt_qty != null && txt_qty == findViewById(R.id.txt_qty)) {
            txt_qty = null;
        }
    }

    public void accessWebService_for_loc_Auto(String med_name, String rc_subcat_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String outlet_id = splash.loginPreferences.getString("outlet_id", "");
        // The hotel and outlet ids come from splash.loginPreferences and are joined with the dish
        // name and sub-category into the query string as given; the reply is handled by
        // JsonReadTask_for_med_nameAuto and then ListDrwaer_for_med_nameAuto.
        String url = "http://" + splash.ip_address + "/search_dish.php?dish_name=" + med_name + "&sub_cat_id=" + rc_subcat_id + "&hotelid=" + hotel_id + "&outlet_id=" + outlet_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{url});
    }

    /**
     * The response body is stored in jsonResultmed and doInBackground returns null. onPostExecute
     * ignores its argument and parses the field. After a failed request the field is empty.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                // Shutting down in finally closes the client's connections whether the request
                // succeeds or throws.
                httpclient.getConnectionManager().shutdown();
            }


            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                // readLine strips line endings, so lines are joined directly; a read error ends
                // the loop and returns what was collected so far.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }


        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, which is why it can update the list view.
            ListDrwaer_for_med_nameAuto();
        }

    }

    public void ListDrwaer_for_med_nameAuto() {

        // The list is replaced only after parsing succeeds. If the JSON is invalid a message is
        // shown and the current list stays as it was.
        try {
            ArrayList<dishes> parsed = new ArrayList<dishes>();
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            // Dishes are read from the "result" array; each entry supplies id, name, code and
            // rate, while the quantity comes from the local database by dish id.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] values = new String[jsonMainNode.length()];

            ArrayList<String> myItems = new ArrayList<String>();
            ArrayList<String> myItemsWithoutDuplicates = new ArrayList<String>(new LinkedHashSet<String>(myItems));

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String id = jsonChildNode.optString("Dishid");
                String name = jsonChildNode.optString("DishName");
                String code = jsonChildNode.optString("DishCode");
                String rate = jsonChildNode.optString("rate");
                String qty = db.getDish_qty(id);
                Log.d("qty", qty);

                // A non-empty code is wrapped so it can follow the name, e.g. "12" becomes "
                // (12)"; an empty code stays empty.
                if (code.equals("") || code.isEmpty()) {
                    code = "";
                } else {
                    code = " (" + code + ")";
                }
                dishes dish = new dishes(name, id, code, rate, qty);
                parsed.add(dish);
            }
            dishList.clear();
            dishList.addAll(parsed);
            dish_adapter adapter = new dish_adapter((ArrayList<dishes>) dishList, getApplicationContext());
            // A new adapter is set instead of notifying the old one, in the same way as the other
            // list updates.
            list_dishes.setAdapter(adapter);

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Unable to load dishes", Toast.LENGTH_SHORT).show();
        }
    }


}
