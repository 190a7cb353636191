/*
 * Shows one bill's active settlements and cancelled settlements in two tables, and lets the user
 * delete an active one. onCreate reads the bill extras and starts a background fetch. The fetch
 * stores its response in jsonResult7, and ListDrwaer_for_records_list renders it once the task
 * returns to the UI thread. Tapping an active row's X opens a confirmation dialog, and its YES
 * button starts a second background request to the delete endpoint. Both requests build their URL
 * from splash.ip_address.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class settlment_cancel extends AppCompatActivity {
    TableLayout tbl_settlment_cancellations,tbl_set_cancelled;
    TextView txt_bill_no;
    Button btn_cls;
    ProgressDialog pDialog7,pDialog6;
    /**
     * Holds the values of the row being built in the cancelled table. They are overwritten on each
     * iteration, so after rendering they hold the last row's values.
     */
    String can_ReceivedAmount = "",can_PayName = "",can_SettlementDate = "",can_Settlementid = "";
    /**
     * Holds the same per-row values for the active table, plus jsonResult8 for the delete response
     * and BillNo for the header text.
     */
    String jsonResult8 ="",BillNo ="",Settlementid ="",ReceivedAmount ="",PayName ="",SettlementDate ="";
    /**
     * jsonResult7 carries the bill-records response from the background thread to the render
     * method. Billid identifies the bill in both requests.
     */
    String jsonResult7 = "",Billid ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // If an extra is absent, it is null, and string concatenation then puts the text null into
        // the request URLs.
        Billid = intent.getStringExtra("bill_id");
        BillNo = intent.getStringExtra("bill_no");

        setContentView(R.layout.activity_settlment_cancel);

        btn_cls = (Button)findViewById(R.id.btn_cls);

        tbl_settlment_cancellations = (TableLayout)findViewById(R.id.tbl_settlment_cancellations);
        tbl_set_cancelled = (TableLayout)findViewById(R.id.tbl_set_cancelled);

        txt_bill_no = (TextView)findViewById(R.id.txt_bill_no);

        txt_bill_no.setText(BillNo);

        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // This runs last, after the tables are looked up, because the render step that follows the
        // request writes into those tables.
        accessWebService_for_bill_records();
    }

    // Access the bill records webservice
    public void accessWebService_for_bill_records()
    {

        // The bill id goes into the query string of a POST with no body. For example, bill 42
        // gives .../get_bill_records.php?bill_id=42.
        String url = "http://" + splash.ip_address + "/get_bill_records.php?bill_id="+Billid;
        Log.d("first_s", url);
        JsonReadTask_for_bill_records task = new JsonReadTask_for_bill_records();
        task.execute(new String[] { url });

    }

    /**
     * Fetches the bill records off the UI thread. The body is handed over through the jsonResult7
     * field rather than through the task result.
     */
    private class JsonReadTask_for_bill_records extends AsyncTask<String, Void, String>
    {
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog6 = new ProgressDialog(settlment_cancel.this);
            pDialog6.setMessage("Please wait...");
            // The dialog can't be cancelled, so the screen stays blocked until the response has
            // been rendered.
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);;
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On either exception the field is set to "", which makes the JSON parser throw
                // and show the toast in the render method.
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            }
            finally
            {
                // This runs in finally, so the connection manager is shut down after both success
                // and failure.
                httpclient.getConnectionManager().shutdown();
            }
            // The result is always null; onPostExecute reads jsonResult7 instead.
            return null;
        }

        /**
         * Joins the body line by line; readLine drops line breaks, so lines ab and cd become abcd.
         * A read error mid-stream is swallowed, and the text read so far is returned.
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
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog6.dismiss();


            // Rendering runs here on the UI thread, after doInBackground has written jsonResult7.
            ListDrwaer_for_records_list();

        }
    }//end async task

    // list view show Records............
    public void ListDrwaer_for_records_list() {
        // Renders "result" into the active table, each row with a delete X, plus a totals row. It
        // renders "cancelled" into the second table with a totals row and no action. Malformed or
        // empty text jumps to the toast below, and a table already filled before the error keeps
        // its rows.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("cancelled");

            // optJSONArray returns null when the key is missing or isn't an array, so a missing
            // key and an empty array both hide the table.
            if (jsonMainNode == null || jsonMainNode.length() == 0){

                tbl_settlment_cancellations.setVisibility(View.GONE);
            }
            else {
                tbl_settlment_cancellations.setVisibility(View.VISIBLE);
                // The table is cleared before the header is added so that re-rendering doesn't
                // stack old rows.
                tbl_settlment_cancellations.removeAllViews();
                init();
                //initialise variable for TOTAL
                float total_amount = 0;

                /*********** Process each JSON Node ************/
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /***** Get the Node for single item *****/
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Settlementid = jsonChildNode.optString("Settlementid");
                    SettlementDate = jsonChildNode.optString("SettlementDate");
                    PayName = jsonChildNode.optString("PayName");
                    ReceivedAmount = jsonChildNode.optString("ReceivedAmount");

                    // Keeps a running sum of the amounts. For example, 120.5 and 79.5 give 200.0,
                    // shown as 200.00 in the totals row.
                    total_amount += Float.parseFloat(ReceivedAmount);

                    TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(5,15,5,15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    // The row id is the loop index, so rows 0, 2 and 4 get row2 in place of
                    // row_border, while rows 1 and 3 keep the border.
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    // This view is never added to the row; it only keeps this row's settlement id
                    // for the X listener.
                    final TextView settlmnt_id = new TextView(this);
                    settlmnt_id.setText(Settlementid);

                    final TextView t7v = new TextView(this);
                    t7v.setText(SettlementDate);
                    t7v.setTextColor(Color.BLACK);
                    t7v.setGravity(Gravity.LEFT);
                    tbrow.addView(t7v);

                    final TextView t2v = new TextView(this);
                    t2v.setText(PayName);
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.LEFT);
                    tbrow.addView(t2v);


                    final TextView t8v = new TextView(this);
                    t8v.setText(ReceivedAmount);
                    t8v.setTextColor(Color.BLACK);
                    t8v.setGravity(Gravity.LEFT);
                    tbrow.addView(t8v);

                    // The X forms a fourth column, which has no header label.
                    TextView t3v = new TextView(this);
                    t3v.setText("X");
                    t3v.setTypeface(null, Typeface.BOLD);
                    t3v.setTextColor(Color.parseColor("#0f70b7"));
                    t3v.setGravity(Gravity.LEFT);
                    t3v.setTextSize(20);
                    // The listener reads from views captured for this row, so each X sends its own
                    // settlement id and amount rather than the shared fields, which hold the last
                    // row's values.
                    t3v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String setttlmntid = settlmnt_id.getText().toString().trim();
                            String received_amt = t8v.getText().toString().trim();

                            alert_remove_settlment(setttlmntid,received_amt);
                        }
                    });
                    tbrow.addView(t3v);

                    tbl_settlment_cancellations.addView(tbrow);

                }

                // The totals row puts its label under DateTime, a blank under Paymode and the sum
                // under Amount.
                TableRow tbrow = new TableRow(this);
                tbrow.setPadding(0, 10, 0, 10);;
                tbrow.setBackgroundResource(R.drawable.row_border);

                //add textview
                TextView t3v = new TextView(this);
                t3v.setText(" TOTAL -  ");
                t3v.setTextColor(Color.parseColor("#000000"));
                t3v.setTypeface(t3v.getTypeface(), Typeface.BOLD);
                t3v.setGravity(Gravity.LEFT);
                tbrow.addView(t3v);

                TextView t2v = new TextView(this);
                t2v.setText("");
                t2v.setGravity(Gravity.LEFT);
                t2v.setTextColor(Color.parseColor("#000000"));
                t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
                tbrow.addView(t2v);

                TextView tv3 = new TextView(this);
                tv3.setText(String.format("%.2f",total_amount));
                tv3.setGravity(Gravity.LEFT);
                tv3.setTextColor(Color.parseColor("#000000"));
                tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
                tbrow.addView(tv3);

                tbl_settlment_cancellations.addView(tbrow);

            }
            ////////////////
            if (jsonMainNode2 == null || jsonMainNode2.length() == 0){

                tbl_set_cancelled.setVisibility(View.GONE);
            }
            else {
                tbl_set_cancelled.setVisibility(View.VISIBLE);
                tbl_set_cancelled.removeAllViews();
                init2();
                //initialise variable for TOTAL
                float total_amount = 0;

                /*********** Process each JSON Node ************/
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    /***** Get the Node for single item *****/
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);

                    can_Settlementid = jsonChildNode.optString("Settlementid");
                    can_SettlementDate = jsonChildNode.optString("SettlementDate");
                    can_PayName = jsonChildNode.optString("PayName");
                    can_ReceivedAmount = jsonChildNode.optString("ReceivedAmount");

                    // Sums the cancelled amounts the same way as the active table above.
                    total_amount += Float.parseFloat(can_ReceivedAmount);

                    TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(5,15,5,15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    // This view is not added to the row, and no listener reads it here.
                    final TextView settlmnt_id = new TextView(this);
                    settlmnt_id.setText(can_Settlementid);

                    final TextView t7v = new TextView(this);
                    t7v.setText(can_SettlementDate);
                    t7v.setTextColor(Color.BLACK);
                    t7v.setGravity(Gravity.LEFT);
                    tbrow.addView(t7v);

                    final TextView t2v = new TextView(this);
                    t2v.setText(can_PayName);
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.LEFT);
                    tbrow.addView(t2v);

                    final TextView t8v = new TextView(this);
                    t8v.setText(can_ReceivedAmount);
                    t8v.setTextColor(Color.BLACK);
                    t8v.setGravity(Gravity.LEFT);
                    tbrow.addView(t8v);

                    tbl_set_cancelled.addView(tbrow);

                }

                TableRow tbrow = new TableRow(this);
                tbrow.setPadding(0, 10, 0, 10);;
                tbrow.setBackgroundResource(R.drawable.row_border);

                //add textview
                TextView t3v = new TextView(this);
                t3v.setText(" TOTAL -  ");
                t3v.setTextColor(Color.parseColor("#000000"));
                t3v.setTypeface(t3v.getTypeface(), Typeface.BOLD);
                t3v.setGravity(Gravity.LEFT);
                tbrow.addView(t3v);

                TextView t2v = new TextView(this);
                t2v.setText("");
                t2v.setGravity(Gravity.LEFT);
                t2v.setTextColor(Color.parseColor("#000000"));
                t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
                tbrow.addView(t2v);

                TextView tv3 = new TextView(this);
                tv3.setText(String.format("%.2f",total_amount));
                tv3.setGravity(Gravity.LEFT);
                tv3.setTextColor(Color.parseColor("#000000"));
                tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
                tbrow.addView(tv3);

                tbl_set_cancelled.addView(tbrow);

            }
        } catch (JSONException e) {
            // Only JSON errors are caught here.
            Toast.makeText(getApplicationContext(),"Enable to Connect", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Asks for confirmation before deleting. The button labelled NO is the positive button and
     * only dismisses. The button labelled YES is the negative button and starts the delete
     * request.
     */
    public void alert_remove_settlment(final String setttlmntid, final String received_amt){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("Are you Sure to DELETE this Settlement ?");

        builder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        accessWebService_for_delete_settlment(setttlmntid,received_amt);
                    }
                });

        // Create the AlertDialog object and show it
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Access the delete settlement webservice
    public void accessWebService_for_delete_settlment(String setttlmntid,String received_amt)
    {
        // Sends the settlement id, bill id and amount as query parameters. For example, id 7, bill
        // 42 and amount 150.00 give ?setttlmntid=7&bill_id=42&rec_amt=150.00.
        String url = "http://" + splash.ip_address + "/delete_settlment.php?setttlmntid="+setttlmntid+"&bill_id="+Billid+"&rec_amt="+received_amt;
        Log.d("first_s", url);
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[] { url });
    }

    /**
     * Posts the delete request off the UI thread and reports the outcome from onPostExecute.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String>
    {
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog7 = new ProgressDialog(settlment_cancel.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);;
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
                // Any body, even an empty one, is returned non-null and so counts as success
                // below.
                return jsonResult8;
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            // This line is reached only after an exception, which signals failure to
            // onPostExecute.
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog7.dismiss();

            // A null result means the request threw, so the user stays on this screen.
            if (result == null) {
                Toast.makeText(getApplicationContext(),"Request failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(),"Settlement Deleted Successfully", Toast.LENGTH_SHORT).show();

            // Opens home with frg_flag "No"; this activity is not finished here.
            Intent intent = new Intent(getApplicationContext(), home.class);
            intent.putExtra("frg_flag","No");
            startActivity(intent);

        }
    }//end async task



    //header
    public void init(){

        // Builds the three-column header row of the active table: DateTime, Paymode and Amount.
        tbl_settlment_cancellations.setBackgroundColor(Color.parseColor("#ffffff"));

        TableRow tbrow = new TableRow(this);
        tbrow.setPadding(0, 10, 0, 10);
        tbrow.setBackgroundResource(R.drawable.row_border);

        //add tb1
        TextView t2v = new TextView(this);
        t2v.setText(" DateTime ");
        t2v.setTextColor(Color.parseColor("#000000"));
        t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
        t2v.setGravity(Gravity.LEFT);
        tbrow.addView(t2v);

        //add tb2
        TextView t3v = new TextView(this);
        t3v.setText("Paymode ");
        t3v.setGravity(Gravity.LEFT);
        t3v.setTextColor(Color.parseColor("#000000"));
        t3v.setTypeface(t3v.getTypeface(), Typeface.BOLD);
        tbrow.addView(t3v);

        //add tb3
        TextView t4v = new TextView(this);
        t4v.setText("Amount  ");
        t4v.setGravity(Gravity.LEFT);
        t4v.setTextColor(Color.parseColor("#000000"));
        t4v.setTypeface(t4v.getTypeface(), Typeface.BOLD);
        tbrow.addView(t4v);

        tbl_settlment_cancellations.addView(tbrow);
    }

    public void init2(){

        // Builds the same three-column header row for the cancelled table.
        tbl_set_cancelled.setBackgroundColor(Color.parseColor("#ffffff"));

        TableRow tbrow = new TableRow(this);
        tbrow.setPadding(0, 10, 0, 10);
        tbrow.setBackgroundResource(R.drawable.row_border);

        //add tb1
        TextView t2v = new TextView(this);
        t2v.setText(" DateTime ");
        t2v.setTextColor(Color.parseColor("#000000"));
        t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
        t2v.setGravity(Gravity.LEFT);
        tbrow.addView(t2v);

        //add tb2
        TextView t3v = new TextView(this);
        t3v.setText("Paymode ");
        t3v.setGravity(Gravity.LEFT);
        t3v.setTextColor(Color.parseColor("#000000"));
        t3v.setTypeface(t3v.getTypeface(), Typeface.BOLD);
        tbrow.addView(t3v);

        //add tb3
        TextView t4v = new TextView(this);
        t4v.setText("Amount  ");
        t4v.setGravity(Gravity.LEFT);
        t4v.setTextColor(Color.parseColor("#000000"));
        t4v.setTypeface(t4v.getTypeface(), Typeface.BOLD);
        tbrow.addView(t4v);

        tbl_set_cancelled.addView(tbrow);
    }
}
