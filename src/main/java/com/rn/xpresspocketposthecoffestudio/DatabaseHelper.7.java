package com.rn.xpresspocketposthecoffestudio;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the cart and bill screens from the local SQLite tables and writes the totals straight
 * into static view_bill and frg_dash labels. Every bill calculation parses those labels back with
 * Float.parseFloat, so each label must hold a number before it is read.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    Context context;
    /**
     * Rebuilt on every cart load as a list of dishes objects, one per cart_tbl row in cursor
     * order, for placing the order.
     */
    static List dish_list_in_view;
    static List getList_extra_charges_ids;
    static List getList_extra_charges_amounts;
    static List list_extra_charges;

    float sum = 0;
    /**
     * Holds the running subtotal after the last row processed by getAll_local_dishes.
     */
    static float stat_sub_tot = 0;

    /**
     * Each call inserts a new row. Rows with the same dish_id are not merged here. The row id
     * returned by db.insert, or -1 on failure, is not checked.
     */
    public void insert_dishes_inlocal(String id, String nm, String code, String price, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", id);
        values.put("dish_nm", nm);
        values.put("dish_code", code);
        values.put("dish_price", price);
        values.put("dish_qty", qty);

        // insert row
        db.insert("cart_tbl", null, values);

        // close db connection
        db.close();


    }

    /**
     * Same columns as insert_dishes_inlocal, but writes to cart_item_removed_tbl, which
     * getAll_local_dishes_cancelled reads back.
     */
    public void insert_dishes_inlocal_cancelled(String id, String nm, String code, String price, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", id);
        values.put("dish_nm", nm);
        values.put("dish_code", code);
        values.put("dish_price", price);
        values.put("dish_qty", qty);

        // insert row
        db.insert("cart_item_removed_tbl", null, values);

        // close db connection
        db.close();

    }


    /**
     * Adds one row view per cart_tbl entry to view_bill and recomputes the bill after each row.
     * txt_total is used as an accumulator, so it must hold a number such as "0.00" before this
     * runs, or parsing throws.
     */
    public void getAll_local_dishes(){
        dish_list_in_view=new ArrayList();


        String str_discount_amt = splash.loginPreferences.getString("discount_amt", "");
        String tax_pect = splash.loginPreferences.getString("Tax_Amount", "");
        float discount_amount = splash.loginPreferences.getFloat("discount", 0);
        // A stored float discount of 0 falls back to the "discount_amt" string. That string is
        // parsed as a float, so it must be numeric.
        if (discount_amount == 0) {
            view_bill.txt_discount.setText(str_discount_amt);
        } else {

            String str_dis_amt = String.format("%.2f", discount_amount);
            view_bill.txt_discount.setText(str_dis_amt);
        }
        view_bill.txt_tax.setText(tax_pect);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);

        if (cursor.moveToFirst()){
            do{

                // dish_id is read through getInt and then turned back into a string, so a stored
                // "007" shows as "7".
                String str_dish_id= Integer.toString( cursor.getInt(cursor.getColumnIndex("dish_id")));
                String str_dish_nm=cursor.getString(cursor.getColumnIndex("dish_nm"));
                String str_dish_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                String str_dish_price=cursor.getString(cursor.getColumnIndex("dish_price"));
                String str_dish_qty=cursor.getString(cursor.getColumnIndex("dish_qty"));




                LayoutInflater li = LayoutInflater.from(context);
                View view = li.inflate(R.layout.cart_item, null);
                // Get the reference to ListItemView TextViews
                final TextView  Text_id = (TextView) view.findViewById(R.id.txt_dish_id);
                final TextView  Text_name = (TextView) view.findViewById(R.id.name);
                final TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
                final TextView Text_price = (TextView) view.findViewById(R.id.txt_price);

                final Button  btn_decrse = (Button) view.findViewById(R.id.decrease);
                final Button btn_incrse = (Button) view.findViewById(R.id.increase);

                final EditText Text_qty = (EditText) view.findViewById(R.id.et_qty);
                RelativeLayout lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);

                final Button btn_cal= (Button) view.findViewById(R.id.btn_cal);


                Text_id.setText(str_dish_id);
                Text_name.setText(str_dish_nm);
                // The code is wrapped in parentheses only when it is non-empty. An empty code
                // stays blank rather than showing "()".
                if(!str_dish_code.equals("")){
                    str_dish_code=" ("+str_dish_code+")";
                }
                txt_dish_code.setText(str_dish_code);
                Text_price.setText(str_dish_price);
                Text_qty.setText(str_dish_qty);

                // for calculate total amount of dish with qty *****START//////////
                    String str_rate= Text_price.getText().toString().trim();
                    String str_qty= Text_qty.getText().toString().trim();
                    String total_bal= view_bill.txt_total.getText().toString().trim();
                Log.d("subtot",str_qty);
                    String str_dis_amt=view_bill.txt_discount.getText().toString().trim();
                    // Running subtotal is price × qty plus the total so far. Example: price "50",
                    // qty "2", txt_total "100.00" gives 200.00.
                    float subtotal=Float.parseFloat(str_rate)*Float.parseFloat(str_qty);
                    subtotal=subtotal+Float.parseFloat(total_bal);

                    String subtot=String.format("%.2f", subtotal);
                    // Only the latest row's running value is kept. It is overwritten on each
                    // iteration.
                    stat_sub_tot=subtotal;
                view_bill.txt_taxable_amount.setText(subtot);


                String total_amount_of_extra_charges=view_bill.txt_extra_charges.getText().toString().trim();
                float get_taxable_amount_via_tree_fields=Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim());
                float get_discount_amount=Float.parseFloat(view_bill.txt_discount.getText().toString().trim());
                // Taxable amount is subtotal + extra charges − discount. Example: 200.00 + 10.00 −
                // 5.00 = 205.00.
                float get_total_taxable_amount=get_taxable_amount_via_tree_fields+Float.parseFloat(total_amount_of_extra_charges)-get_discount_amount;

                    String str_total=String.format("%.2f", get_total_taxable_amount);

                    view_bill.txt_taxable_amount.setText(str_total);

                    // txt_total takes the subtotal without extras or discount, so the next row
                    // keeps accumulating from it.
                    view_bill.txt_total.setText(subtot);
                  //************* we want to calculate taxable amount ***********/

                float total_sum_pect=0;
                // Adds up every percentage in home.tax_per. Each entry must parse as a float.
                for (int x=0;x<home.tax_per.size();x++){
                    total_sum_pect= total_sum_pect+Float.parseFloat(home.tax_per.get(x).toString());
                }

                float taxable_amount=get_total_taxable_amount;
                // txt_tax holds the "Tax_Amount" preference set above and is added as a flat
                // amount. Example: 205.00 + 18.45 = 223.45.
                float inc_taxable_amount= taxable_amount+Float.parseFloat( view_bill.txt_tax.getText().toString().trim());
               view_bill.txt_before_round.setText(""+inc_taxable_amount);
                String discount=String.format("%.2f", (taxable_amount*(total_sum_pect)/100));
                // Math.round on a float rounds half up to a whole number. 223.45 becomes "223.00"
                // and 223.50 becomes "224.00".
                String round_off=String.format("%.2f",   (float) Math.round(inc_taxable_amount));
                view_bill.txt_bill_amount.setText(round_off);

                Log.d("ccccc",total_amount_of_extra_charges);



                // Add the inflated view to the layout of ListView
                view_bill.lay_items.addView(view);

                ////// ----------- data for placing order set here-------
                    dishes inst=new dishes(str_dish_nm,str_dish_id,str_dish_code,str_dish_price,str_dish_qty);
                    dish_list_in_view.add(inst);

                final String str_id=Text_id.getText().toString().trim();
                final String str_name=Text_name.getText().toString().trim();
                final String str_code=txt_dish_code.getText().toString().trim();
                final String str_price=Text_price.getText().toString().trim();
                final String str_cur_qty=Text_qty.getText().toString().trim();

                // Only an exact "0" after trimming counts as empty. That row is deleted from
                // cart_tbl. Any other quantity is written back through updateDish.
                if(Text_qty.getText().toString().trim().equals("0")){
                    deleteNote(str_id);
                    view_bill.lay_items.removeView(lay_list_item);
                }else{
                    updateDish( str_id,str_name,str_code,str_price,str_cur_qty);

                }

            }while(cursor.moveToNext());
        }

        Log.d("tax_count","close");
        db.close();

    }

    /**
     * Read-only listing of cart_item_removed_tbl into view_bill.lay_removed_items. No totals are
     * touched.
     */
    public void getAll_local_dishes_cancelled(){

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);

        Log.d("sssss",""+cursor.getCount());
        if (cursor.moveToFirst()){
            do{

                String str_dish_id= Integer.toString( cursor.getInt(cursor.getColumnIndex("dish_id")));
                String str_dish_nm=cursor.getString(cursor.getColumnIndex("dish_nm"));
                String str_dish_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                String str_dish_price=cursor.getString(cursor.getColumnIndex("dish_price"));
                String str_dish_qty=cursor.getString(cursor.getColumnIndex("dish_qty"));



                LayoutInflater li = LayoutInflater.from(context);
                View view = li.inflate(R.layout.removed_cart_item, null);
                // Get the reference to ListItemView TextViews
                final TextView  Text_id = (TextView) view.findViewById(R.id.txt_dish_id);
                final TextView  Text_name = (TextView) view.findViewById(R.id.name);
                final TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
                final TextView Text_price = (TextView) view.findViewById(R.id.txt_price);

                final Button  btn_decrse = (Button) view.findViewById(R.id.decrease);
                final Button btn_incrse = (Button) view.findViewById(R.id.increase);

                final EditText Text_qty = (EditText) view.findViewById(R.id.et_qty);
                RelativeLayout lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);

                final Button btn_cal= (Button) view.findViewById(R.id.btn_cal);


                Text_id.setText(str_dish_id);
                Text_name.setText(str_dish_nm);
                if(!str_dish_code.equals("")){
                    str_dish_code=" ("+str_dish_code+")";
                }
                txt_dish_code.setText(str_dish_code);
                Text_price.setText(str_dish_price);
                Text_qty.setText(str_dish_qty);

                view_bill.lay_removed_items.addView(view);


            }while(cursor.moveToNext());
        }


        db.close();
    }
    public void alert_product_exist() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setMessage("This Product is Already Added");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    /**
     * Both buttons only dismiss the dialog. "NO" is wired as the positive button and "YES" as the
     * negative.
     */
    public void alert_delete(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setMessage("Are Sure to REMOVE ?");
        alertDialogBuilder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    /**
     * Rebuilds the three static charge lists from extra_charges_tbl and shows them in
     * view_bill.list_extra_ch. txt_extra_charges must already hold a number, because each row adds
     * onto it.
     */
    public void getAll_extra_charges_for_view(){
        list_extra_charges = new ArrayList();
        getList_extra_charges_ids = new ArrayList();
        getList_extra_charges_amounts = new ArrayList();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM extra_charges_tbl", null);

        Log.d("cccccc",""+cursor.getCount());
        if (cursor.moveToFirst()){
            do{
                 int charge_id=cursor.getInt(cursor.getColumnIndex("charge_id"));
                 String charge_nm=cursor.getString(cursor.getColumnIndex("charge_nm"));
                 float charge_val=cursor.getFloat(cursor.getColumnIndex("charge_val"));
                String str_charge_val=String.format("%.2f", charge_val);
                 String charge_typ=cursor.getString(cursor.getColumnIndex("charge_typ"));

                // charge_typ "1" is a fixed amount added as-is. Any other value is treated as a
                // percentage.
                if(charge_typ.equals("1")){
                    float fix_amt=0;
                    fix_amt= fix_amt+charge_val;
                    String tot_fixed_amt_extra_ch=String.format("%.2f",fix_amt+Float.parseFloat(view_bill.txt_extra_charges.getText().toString().trim()));
                    view_bill.txt_extra_charges.setText(tot_fixed_amt_extra_ch);

                }
                else{
                    // Percentage of NotesAdapter.stat_sub_tot, which is a separate static from
                    // this class's own. Example: subtotal 200, charge_val 5 gives 10.00.
                    float calculated_amt_per=(NotesAdapter.stat_sub_tot*charge_val)/100;
                    String calculated_amt_per_str=String.format("%.2f", calculated_amt_per+Float.parseFloat(view_bill.txt_extra_charges.getText().toString().trim()));
                    view_bill.txt_extra_charges.setText(calculated_amt_per_str);
                }

                getList_extra_charges_ids.add(charge_id);
                getList_extra_charges_amounts.add(str_charge_val);

                extra_char inst=new extra_char(charge_id,charge_nm,str_charge_val,charge_typ);
                list_extra_charges.add(inst);

            }while(cursor.moveToNext());
        }
        // Sums the two-decimal strings, so each charge is rounded to cents before adding. sum is
        // an instance field and is not reset at the start of this method.
        for (int i=0;i<getList_extra_charges_amounts.size();i++){


            sum=sum+Float.parseFloat(getList_extra_charges_amounts.get(i).toString());
        }
        // This replaces the per-type total written inside the loop.
        view_bill.txt_extra_charges.setText( ""+sum);
        Log.d("aaaaaa",""+list_extra_charges.toString());
        extra_ch_adapter_view adapter=new extra_ch_adapter_view(list_extra_charges,context);
        view_bill.list_extra_ch.setAdapter(adapter);
        list_extra_charges.size();


        db.close();
    }


    /**
     * Count(*) always returns exactly one row, so moveToFirst is expected to succeed even when the
     * cart is empty.
     */
    public int get_item_count() {
        SQLiteDatabase db = this.getWritableDatabase();
        String countQuery = "SELECT Count(*) FROM cart_tbl AS c";
        Cursor c = db.rawQuery(countQuery, null);
        c.moveToFirst();
        int count= Integer.parseInt(c.getString(c.getColumnIndex(c.getColumnName(0))));

        return count;
    }

    /**
     * Clears and redraws frg_dash from cart_tbl. All bill labels are reset to "0.00" first, so
     * totals from an earlier load do not carry over and the later parses have numbers to read.
     */
    public void getAll_local_dishes_for_cart() {
        dish_list_in_view = new ArrayList();
        frg_dash.lay_items.removeAllViews();

        frg_dash.txt_total.setText("0.00");
        frg_dash.txt_extra_charges.setText("0.00");
        frg_dash.txt_discount.setText("0.00");
        frg_dash.txt_taxable_amount.setText("0.00");
        frg_dash.txt_tax.setText("0.00");
        frg_dash.txt_bill_amount.setText("0.00");

        // Unlike getAll_local_dishes, this path always uses the float discount preference, with 0
        // when it is unset.
        float discount_amount = splash.loginPreferences.getFloat("discount", 0);

            String str_dis_amt = String.format("%.2f", discount_amount);
            frg_dash.txt_discount.setText(str_dis_amt);

        // Extra charges are loaded before the cart rows, so txt_extra_charges is filled when the
        // taxable amount is computed below.
        getAll_extra_charges();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);
        Log.d("itemc", ""+cursor.getCount());

        float tot=0;
        if (cursor.moveToFirst()){
            do{
                final String str_dish_id= Integer.toString( cursor.getInt(cursor.getColumnIndex("dish_id")));
                final String d_nm=cursor.getString(cursor.getColumnIndex("dish_nm"));
                final String d_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                final String d_rate=cursor.getString(cursor.getColumnIndex("dish_price"));
                final String d_qty=cursor.getString(cursor.getColumnIndex("dish_qty"));
                final String d_kitchen=cursor.getString(cursor.getColumnIndex("dish_kitchen_screen"));
                final String d_item_print=cursor.getString(cursor.getColumnIndex("dish_print"));
                final String d_instructions=cursor.getString(cursor.getColumnIndex("dish_instructions"));



                LayoutInflater li = LayoutInflater.from(context);
                View view = li.inflate(R.layout.cart_item, null);
                // Get the reference to ListItemView TextViews
                final TextView  Text_id = (TextView) view.findViewById(R.id.txt_dish_id);
                final TextView  Text_name = (TextView) view.findViewById(R.id.name);
                final TextView  Text_nm_print = (TextView) view.findViewById(R.id.txt_print_nm);
                final TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
                final TextView txt_dish_instruction = (TextView) view.findViewById(R.id.txt_dish_ins);
                final TextView Text_price = (TextView) view.findViewById(R.id.txt_price);

                final Button  btn_decrse = (Button) view.findViewById(R.id.decrease);
                final Button btn_incrse = (Button) view.findViewById(R.id.increase);

                final EditText Text_qty = (EditText) view.findViewById(R.id.et_qty);
                // Quantity cannot be typed. It changes only through the buttons or alert_qty_edit.
                Text_qty.setEnabled(false);
                RelativeLayout lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);

                final Button btn_cal= (Button) view.findViewById(R.id.btn_cal);
                final TextView txt_item_print= (TextView) view.findViewById(R.id.txt_item_print);
                final TextView txt_kitchen_print= (TextView) view.findViewById(R.id.txt_kitchen_print);
                final TextView txt_item_mode= (TextView) view.findViewById(R.id.txt_item_mode);

                Text_id.setText(str_dish_id);
                Text_name.setText(d_nm);
                txt_kitchen_print.setText(d_kitchen);
                txt_item_print.setText(d_item_print);
                txt_dish_instruction.setText(d_instructions);
                txt_dish_code.setText(d_code);
                Text_price.setText(d_rate);
                Text_qty.setText(d_qty);
                Text_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert_qty_edit(Text_qty,str_dish_id,d_nm,d_code,d_rate,d_nm,d_kitchen,d_item_print,d_instructions);
                    }
                });
//for calculating of one dish ---//////////
                float dish_wise_bal=0;
                try {
                    String str_qty = Text_qty.getText().toString().trim();
                    String r = Text_price.getText().toString().trim();
                     // A price or quantity that fails to parse shows alert_cal_error, and the line
                     // then counts as 0.
                     dish_wise_bal = Float.parseFloat(str_qty) * Float.parseFloat(r);
                }catch (Exception e){
                    alert_cal_error();
                }
                String dish_wise_bal_in_string=  String.format("%.2f",dish_wise_bal);

                float tot_amt=0;
                try {
                    // Formatting and re-parsing rounds each line to cents before it is added.
                    // Example: qty 3 × 33.333 = 99.999 becomes 100.00.
                    tot_amt=Float.parseFloat(dish_wise_bal_in_string);
                }catch (Exception e){
                }
                tot=tot+tot_amt;
               String r_tot= String.format("%.2f",tot);
                frg_dash.txt_total.setText(r_tot);



                btn_incrse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity text must be an integer. A decimal quantity throws here.
                        int i_qty = Integer.parseInt(Text_qty.getText().toString().trim());
                        i_qty = i_qty + 1 ;
                        Text_qty.setText(""+i_qty);


                        String s_id = Text_id.getText().toString().trim();
                        String s_nm = Text_name.getText().toString().trim();
                        String s_code = txt_dish_code.getText().toString().trim();
                        String s_price = Text_price.getText().toString().trim();
                        String s_qty = Text_qty.getText().toString().trim();
                        String s_printTextName = Text_nm_print.getText().toString().trim();
                        String s_kcsScreen = txt_kitchen_print.getText().toString().trim();
                        String s_item_print = txt_item_print.getText().toString().trim();
                        String s_instructions = txt_dish_instruction.getText().toString().trim();
                        String str_item_mode = txt_item_mode.getText().toString().trim();


                        // Only the quantity label changes on increase. A negative status from
                        // insertNote shows the calculation error alert.
                        long status = insertNote( s_id, s_nm,s_code, s_price,s_qty, s_printTextName
                                ,s_kcsScreen,s_item_print,s_instructions,str_item_mode);

                        if(status<0){
                            alert_cal_error();
                        }

                    }
                });
                btn_decrse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // quantity never goes below zero
                        int i_qty = Math.max(0, Integer.parseInt(Text_qty.getText().toString().trim()) - 1);
                        Text_qty.setText(""+i_qty);

                        String s_id = Text_id.getText().toString().trim();
                        String s_nm = Text_name.getText().toString().trim();
                        String s_code = txt_dish_code.getText().toString().trim();
                        String s_price = Text_price.getText().toString().trim();
                        String s_qty = Text_qty.getText().toString().trim();

                        // Reaching zero removes the row from cart_tbl. Any other value is saved
                        // through updateDish.
                        if(Text_qty.getText().toString().trim().equals("0")){
                            deleteNote(s_id);
                            frg_dash.lay_items.removeView(lay_list_item);
                        }
                        else{
                            updateDish( s_id,s_nm,s_code,s_price,s_qty);
                        }
                        // Redraws the whole cart so that every total reflects the new quantity.
                        getAll_local_dishes_for_cart();

                    }
                });




                // Add the inflated view to the layout of ListView
                frg_dash.lay_items.addView(view);



                dishes inst=new dishes(d_nm,str_dish_id,d_code,d_rate,d_qty);
                dish_list_in_view.add(inst);


            }while(cursor.moveToNext());
        }

        // Unparsable label text falls back to 0 in these three reads instead of stopping the bill.
        float l_tot_extra_charge=0;
        try {
            l_tot_extra_charge=Float.parseFloat(frg_dash.txt_extra_charges.getText().toString().trim());
        }catch (Exception e){

        }



        float dis_amt=0;
        try {
            dis_amt=Float.parseFloat(frg_dash.txt_discount.getText().toString().trim());
        }catch (Exception e){
        }
        float t_am=0;
        try {
            t_am=Float.parseFloat(frg_dash.txt_total.getText().toString().trim());
        }catch (Exception e){
        }
        Log.d("dis_amt","s"+dis_amt);


        // Example: total 200.00 + extra 10.00 − discount 5.00 gives a taxable amount of 205.00.
        float get_total_taxable_amount=t_am+l_tot_extra_charge-dis_amt;
        String str_total_taxable_amount=String.format("%.2f", get_total_taxable_amount);
        frg_dash.txt_taxable_amount.setText(str_total_taxable_amount);

        //************* to find taxable amount ***********/
        float total_sum_pect=0;
        for (int x=0;x<home.tax_per.size();x++){
            total_sum_pect= total_sum_pect+Float.parseFloat(home.tax_per.get(x).toString());
        }

        float taxable_amount=get_total_taxable_amount;
        // Despite its name, discount is the tax: taxable amount × summed percentage. Example:
        // 205.00 at 2.5% + 2.5% gives 10.25.
        float discount=taxable_amount*(total_sum_pect)/100;
        String str_discount=String.format("%.2f", discount);
        frg_dash.txt_tax.setText(str_discount);
        // Example: 205.00 + 10.25 = 215.25 before rounding, and the bill shows 215.00.
        float inc_taxable_amount= taxable_amount+discount;
        // Written as a raw float string without two-decimal formatting.
        frg_dash.txt_before_round.setText(""+inc_taxable_amount);
        String round_off=String.format("%.2f",   (float) Math.round(inc_taxable_amount));

        frg_dash.txt_bill_amount.setText(round_off);
        cursor.close();
        db.close();
    }
}
