package com.rn.xpresspocketposthecoffestudio;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads local SQLite tables and writes the results directly into static views and lists of other
 * screens. It therefore has to run on the UI thread after those screens exist.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    Context context;

    /**
     * These static lists are replaced by each load method, so any adapter built earlier keeps the
     * old list.
     */
    static List<menu_block> Menu_List;
    static List sub_cats,list_extra_charges;
    static List getList_extra_charges_ids,getList_extra_charges_amounts,list_extra_charges_names;

    /**
     * Appends one inflated button per sub_cat_tbl row to frg_dash.lay_sub_cats without clearing it
     * first. Calling it twice shows each category twice. sub_cats is replaced with an empty list
     * and is not filled here.
     */
    public void getAll_local_sub_cats() {
        sub_cats = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM sub_cat_tbl";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                final int cat_id = cursor.getInt(cursor.getColumnIndex("cat_id"));
                final String sub_cat_nm = cursor.getString(cursor.getColumnIndex("cat_nm"));

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View addView = layoutInflater.inflate(R.layout.sub_cat_item, null);
                TextView sub_cat_id = (TextView) addView.findViewById(R.id.sub_cat_id);
                TextView sub_cat_name = (TextView) addView.findViewById(R.id.sub_cat_name);

                // This is kept as a final string so the click listener can pass the id as text.
                final String cat_id1 = Integer.toString(cat_id);
                sub_cat_id.setText(cat_id1);
                sub_cat_name.setText(sub_cat_nm);
                Log.d("subcatslist", sub_cat_nm);
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A name equal to "ALL" in any case shows the whole outlet menu,
                        // long-clicks the sync button and sets "first_time" to "yes". Any other
                        // name filters dishes by cat_id1.
                        if (sub_cat_nm.equalsIgnoreCase("ALL")) {
                            // A missing outlet_id preference falls back to "0".
                            String outlet_id = splash.loginPreferences.getString("outlet_id", "0");
                            getAll_local_dishes(outlet_id);
                            Log.d("subcat", sub_cat_nm);
                            // The adapter is built after the load so that it wraps the list that
                            // call leaves in Menu_List.
                            frg_dash.menu_adapter = new Menu_Adapter(context, DatabaseHelper.Menu_List);
                            frg_dash.RecyclerView_menues.setAdapter(frg_dash.menu_adapter);

                            if (sub_cat_nm.equalsIgnoreCase("ALL")) {

                                home.expandableButton_sync_data.performLongClick();

                                splash.loginPrefsEditor.putString("first_time", "yes");
                                // commit writes the preference synchronously before the click
                                // handler returns.
                                splash.loginPrefsEditor.commit();
                            }

                        } else {
                            String outlet_id = splash.loginPreferences.getString("outlet_id", "0");
                            getAll_local_dishes_sub_cat(cat_id1, outlet_id);

                            frg_dash.menu_adapter = new Menu_Adapter(context, DatabaseHelper.Menu_List);
                            frg_dash.RecyclerView_menues.setAdapter(frg_dash.menu_adapter);

                        }
                    }
                });
                // Every sub-category row reloads all dishes and rebuilds the adapter. The menu
                // therefore shows all dishes once the loop ends, not the last category.
                String outlet_id = splash.loginPreferences.getString("outlet_id", "0");
                getAll_local_dishes(outlet_id);
                frg_dash.menu_adapter = new Menu_Adapter(context, DatabaseHelper.Menu_List);
                frg_dash.RecyclerView_menues.setAdapter(frg_dash.menu_adapter);
                frg_dash.lay_sub_cats.addView(addView);
            } while (cursor.moveToNext());
        }
        // This also runs when sub_cat_tbl is empty, so the menu still shows all dishes with no
        // category buttons.
        String outlet_id = splash.loginPreferences.getString("outlet_id", "0");
        getAll_local_dishes(outlet_id);
        frg_dash.menu_adapter = new Menu_Adapter(context, DatabaseHelper.Menu_List);
        frg_dash.RecyclerView_menues.setAdapter(frg_dash.menu_adapter);

        int cntt = sub_cats.size();
        db.close();
    }

    /**
     * Each charge row adds to whatever frg_dash.txt_extra_charges already shows, since the field
     * is never reset here. The caller must leave parseable numeric text in it, or Float.parseFloat
     * throws. The ids, names and amounts lists stay index-aligned, one entry per row in cursor
     * order.
     */
    public void getAll_extra_charges() {
        list_extra_charges = new ArrayList<>();
        getList_extra_charges_ids = new ArrayList<>();
        getList_extra_charges_amounts = new ArrayList<>();
        list_extra_charges_names = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM extra_charges_tbl";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("extra_val_count", "" + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                int sn = cursor.getInt(cursor.getColumnIndex("charge_id"));
                String charge_name = cursor.getString(cursor.getColumnIndex("charge_nm"));

                float charge_value_f = cursor.getFloat(cursor.getColumnIndex("charge_val"));
                // String.format uses the default locale, while line 115 reads the field back with
                // Float.parseFloat, so both rely on a '.' decimal separator.
                String charge_value = String.format("%.2f", charge_value_f);
                String charge_type = cursor.getString(cursor.getColumnIndex("charge_typ"));

                // type "1" is a flat amount, any other type a percentage of the subtotal
                if (charge_type.equals("1")) {
                    // This starts at 0 for every row, so only this row's flat amount is added.
                    float extra_charge_value = 0;

                    extra_charge_value = extra_charge_value + charge_value_f;
                    String extra_charge_val_txt = String.format("%.2f", Float.parseFloat(frg_dash.txt_extra_charges.getText().toString().trim()) + extra_charge_value);
                    frg_dash.txt_extra_charges.setText(extra_charge_val_txt);

                } else {

                    // A percentage charge is taken from NotesAdapter.stat_sub_tot, which must be
                    // set before this runs. For example, a sub total of 200 and a value of 5 adds
                    // 10.00.
                    float percentage = (NotesAdapter.stat_sub_tot * charge_value_f / 100);

                    String extra_charge_val_txt = String.format("%.2f", Float.parseFloat(frg_dash.txt_extra_charges.getText().toString().trim()) + percentage);
                    frg_dash.txt_extra_charges.setText(extra_charge_val_txt);

                }

                getList_extra_charges_ids.add(sn);
                list_extra_charges_names.add(charge_name);
                // This list keeps the configured value ("5.00" for a 5% charge), not the computed
                // amount added to txt_extra_charges.
                getList_extra_charges_amounts.add(charge_value);
                Log.d("extra_val", charge_value);

                extra_char extra_ch = new extra_char(sn,charge_name,charge_value,charge_type);
                list_extra_charges.add(extra_ch);
            } while (cursor.moveToNext());
        }

        extra_ch_adapter extra_Ch_adapter = new extra_ch_adapter(list_extra_charges, context);

        frg_dash.list_extra_ch.setAdapter(extra_Ch_adapter);

        Log.d("list_c", list_extra_charges.size() + "");

        db.close();
    }

    /**
     * Rebuilds the purchase table from purchase_master_tbl and sums bill amounts into the sub
     * total. It then recomputes the counterpart of the single field named by from_action, followed
     * by taxable amount, round-off and grand total. An unrecognised from_action only refreshes the
     * totals.
     */
    public void getAll_purchase_items(String from_action) {
        PurchaseMaster.tbl_products.removeAllViews();
        init();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM purchase_master_tbl";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("extra_val_count", "" + cursor.getCount());
        if (cursor.moveToFirst()) {

            float first_total_val = 0;
            do {
                String purchase_date = cursor.getString(cursor.getColumnIndex("purchase_date"));
                int ref_no = cursor.getInt(cursor.getColumnIndex("ref_no"));
                final int product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                String supplier_name = cursor.getString(cursor.getColumnIndex("supplier_name"));
                int supplier_id = cursor.getInt(cursor.getColumnIndex("supplier_id"));
                int bill_no = cursor.getInt(cursor.getColumnIndex("bill_no"));
                float bill_amt = cursor.getFloat(cursor.getColumnIndex("bill_amt"));
                float free_qty = cursor.getFloat(cursor.getColumnIndex("free_qty"));
                float quanty = cursor.getFloat(cursor.getColumnIndex("quanty"));
                float prate = cursor.getFloat(cursor.getColumnIndex("prate"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                String store_name = cursor.getString(cursor.getColumnIndex("store_name"));
                float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two"));
                String unit_two = cursor.getString(cursor.getColumnIndex("unit_two"));

                Log.d("supplyname", store_name);

                TableRow tr = new TableRow(context);
                tr.setPadding(0, 15, 0, 15);
                tr.setBackgroundResource(R.drawable.row_border);
                // The row id is the 0-based cursor position, and the serial number shown is that
                // position plus 1.
                tr.setId(cursor.getPosition());
                tr.setGravity(Gravity.CENTER_VERTICAL);
                int rowId = tr.getId();
                int rem = rowId % 2;

                TextView txt_prod_id = new TextView(context);
                // This view is never added to the row. It only carries product_id for the delete
                // click below.
                txt_prod_id.setText(product_id + "");

                TextView txt_delete = new TextView(context);
                txt_delete.setText("  X");
                txt_delete.setPadding(20, 5, 20, 5);
                txt_delete.setTypeface(txt_delete.getTypeface(), Typeface.BOLD);
                txt_delete.setGravity(Gravity.CENTER);

                txt_delete.setTextColor(Color.parseColor("#0f70b7"));
                txt_delete.setGravity(Gravity.CENTER);

                tr.addView(txt_delete);

                txt_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert_delete_product(txt_prod_id.getText().toString().trim());
                    }
                });

                TextView txt_sno = new TextView(context);
                int sno = cursor.getPosition() + 1;
                txt_sno.setText(sno + "");
                txt_sno.setTextColor(Color.BLACK);
                txt_sno.setGravity(Gravity.CENTER);
                tr.addView(txt_sno);

                TextView txt_product = new TextView(context);

                txt_product.setText(product_name+"   ");

                txt_product.setTextColor(Color.BLACK);
                txt_product.setGravity(Gravity.LEFT);
                tr.addView(txt_product);

                TextView txt_quanty = new TextView(context);
                txt_quanty.setText(quanty + "");
                txt_quanty.setTextColor(Color.BLACK);
                txt_quanty.setGravity(Gravity.LEFT);
                tr.addView(txt_quanty);

                TextView txt_unit = new TextView(context);
                txt_unit.setText(unit);
                txt_unit.setTextColor(Color.BLACK);
                txt_unit.setGravity(Gravity.LEFT);
                tr.addView(txt_unit);

                TextView txt_free_qty = new TextView(context);
                txt_free_qty.setText(free_qty + "");
                txt_free_qty.setTextColor(Color.BLACK);
                txt_free_qty.setGravity(Gravity.LEFT);
                tr.addView(txt_free_qty);

                TextView txt_prate = new TextView(context);
                txt_prate.setText(prate + "");
                txt_prate.setTextColor(Color.BLACK);
                txt_prate.setGravity(Gravity.LEFT);
                tr.addView(txt_prate);

                TextView txt_bill_amt = new TextView(context);
                txt_bill_amt.setText(bill_amt + "");
                txt_bill_amt.setTextColor(Color.BLACK);
                txt_bill_amt.setGravity(Gravity.LEFT);
                tr.addView(txt_bill_amt);

                // The sub total adds the float read back from the text just shown, not bill_amt
                // itself. For example, rows of 120.5 and 79.5 give 200.0.
                first_total_val = first_total_val + Float.parseFloat(txt_bill_amt.getText().toString().trim());

                TextView txt_store_name = new TextView(context);
                txt_store_name.setText(store_name);
                txt_store_name.setTextColor(Color.BLACK);
                txt_store_name.setGravity(Gravity.LEFT);
                tr.addView(txt_store_name);

                // The two secondary-unit columns are added only when the flag is exactly "1", so
                // the header row has to agree with it.
                if (PurchaseMaster.str_secondary_unit_applicable.equals("1")) {
                    TextView txt_quanty_two = new TextView(context);
                    txt_quanty_two.setText(quantity_two+"");
                    txt_quanty_two.setTextColor(Color.BLACK);
                    txt_quanty_two.setGravity(Gravity.LEFT);
                    tr.addView(txt_quanty_two);

                    TextView txt_unit_two = new TextView(context);
                    txt_unit_two.setText(unit_two+"");
                    txt_unit_two.setTextColor(Color.BLACK);
                    txt_unit_two.setGravity(Gravity.LEFT);
                    tr.addView(txt_unit_two);
                }

                PurchaseMaster.tbl_products.addView(tr);

            } while (cursor.moveToNext());


            // The sub total is written before the blank checks, so it never falls back to "0" when
            // there are rows.
            PurchaseMaster.et_sub_tot.setText(first_total_val + "");

            // Blank fields become "0" so the Float.parseFloat calls below only see text the user
            // typed or that this method wrote.
            if(PurchaseMaster.et_disc_amt.getText().toString().trim().equals("")){PurchaseMaster.et_disc_amt.setText("0");}
            if(PurchaseMaster.et_sub_tot.getText().toString().trim().equals("")){PurchaseMaster.et_sub_tot.setText("0");}
            if(PurchaseMaster.et_disc_amt.getText().toString().trim().equals("")){PurchaseMaster.et_disc_amt.setText("0");}
            if(PurchaseMaster.et_freight.getText().toString().trim().equals("")){PurchaseMaster.et_freight.setText("0");}
            if(PurchaseMaster.et_trade_discount_amt.getText().toString().trim().equals("")){PurchaseMaster.et_trade_discount_amt.setText("0");}
            if(PurchaseMaster.et_other_amt.getText().toString().trim().equals("")){PurchaseMaster.et_other_amt.setText("0");}
            if(PurchaseMaster.et_igst_per.getText().toString().trim().equals("")){PurchaseMaster.et_igst_per.setText("0");}
            if(PurchaseMaster.et_igst_amt.getText().toString().trim().equals("")){PurchaseMaster.et_igst_amt.setText("0");}
            if(PurchaseMaster.et_sgst_per.getText().toString().trim().equals("")){PurchaseMaster.et_sgst_per.setText("0");}
            if(PurchaseMaster.et_sgst_amt.getText().toString().trim().equals("")){PurchaseMaster.et_sgst_amt.setText("0");}
            if(PurchaseMaster.et_cgst_per.getText().toString().trim().equals("")){PurchaseMaster.et_cgst_per.setText("0");}
            if(PurchaseMaster.et_cgst_amt.getText().toString().trim().equals("")){PurchaseMaster.et_cgst_amt.setText("0");}
            if(PurchaseMaster.et_vat_amt.getText().toString().trim().equals("")){PurchaseMaster.et_vat_amt.setText("0");}
            if(PurchaseMaster.et_vat.getText().toString().trim().equals("")){PurchaseMaster.et_vat.setText("0");}

            // Only the field the user edited drives its partner. For example, a disc_amt of 20 on
            // a sub total of 200 sets disc_per to 10.0. Float division by zero yields Infinity or
            // NaN rather than throwing, so the catch blocks only handle unparseable text.
            if(from_action.equals("disc_amt")){
                try {
                    float d1 = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim()) * 100 / Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
                    String disc_p = String.format("%.2f", d1);
                    // The unrounded float is shown here, not disc_p.
                    PurchaseMaster.et_disc_per.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_disc_per.setText("0");}
            }else if(from_action.equals("disc_per")){
                try{
                    float d1 = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_disc_per.getText().toString().trim()) / 100;
                    PurchaseMaster.et_disc_amt.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_disc_amt.setText("0");}
             }else if(from_action.equals("igst_per")){
                try {
                    // Tax amounts are derived from et_taxable_amt as it stood before this call,
                    // because the taxable amount is only recomputed further down from the new sub
                    // total, discount and freight.
                    float d1 = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_igst_per.getText().toString().trim()) / 100;
                    PurchaseMaster.et_igst_amt.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_igst_amt.setText("0");}
            }else if(from_action.equals("igst_amt")) {
                try {
                    float f_texable = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float d1 = Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim()) * 100 / f_texable;
                    PurchaseMaster.et_igst_per.setText(d1 + "");
                }catch(Exception e){PurchaseMaster.et_igst_per.setText("0");}
            } else if(from_action.equals("cgst_per")){
                try{
                    float d1 = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_cgst_per.getText().toString().trim()) / 100;
                    PurchaseMaster.et_cgst_amt.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_cgst_amt.setText("0");}
            } else if(from_action.equals("cgst_amt")){
                try {
                    float f_texable = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float d1 = Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim()) * 100 / f_texable;
                    PurchaseMaster.et_cgst_per.setText(d1 + "");
                }catch(Exception e){PurchaseMaster.et_cgst_per.setText("0");}
            } else if(from_action.equals("sgst_per")){
                try{
                    float d1 = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_sgst_per.getText().toString().trim()) / 100;
                    PurchaseMaster.et_sgst_amt.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_sgst_amt.setText("0");}
            } else if(from_action.equals("sgst_amt")){
                try {
                    float f_texable = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float d1 = Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim()) * 100 / f_texable;
                    PurchaseMaster.et_sgst_per.setText(d1 + "");
                }catch(Exception e){PurchaseMaster.et_sgst_per.setText("0");}
            }else if(from_action.equals("vat_per")){
                try{
                    float d1 = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_vat.getText().toString().trim()) / 100;
                    PurchaseMaster.et_vat_amt.setText(d1 + "");
                }catch(Exception e) {PurchaseMaster.et_vat_amt.setText("0");}

            } else if(from_action.equals("vat_amt")){
                try {
                    float f_texable = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float d1 = Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim()) * 100 / f_texable;
                    PurchaseMaster.et_vat.setText(d1 + "");
                }catch(Exception e){PurchaseMaster.et_vat.setText("0");}
            }


            float f_val = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
            float f_val2 = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
            float f_val3 = Float.parseFloat(PurchaseMaster.et_freight.getText().toString().trim());

            // Taxable amount is sub total minus discount plus freight, for example 200 - 20 + 10 =
            // 190.
            float f_taxable = f_val2 - f_val + f_val3;
            PurchaseMaster.et_taxable_amt.setText("" + f_taxable);

            // The total adds all four tax amounts and the other amount, then subtracts the trade
            // discount.
            float f_tot = f_taxable +
                          Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim())+
                          Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim())+
                          Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim())+
                          Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim())+
                          Float.parseFloat(PurchaseMaster.et_other_amt.getText().toString().trim())-
                          Float.parseFloat(PurchaseMaster.et_trade_discount_amt.getText().toString().trim());

            // Math.round rounds half up to a whole number. For example, a total of 224.6 gives
            // 225, and round-off shows the difference, about 0.4.
            float f_grand_tot = Math.round(f_tot);

            float f_roundoff = f_grand_tot - f_tot;

            PurchaseMaster.et_round_off_amt.setText(f_roundoff+"");

            String val_str = String.format("%.2f", f_grand_tot);

            PurchaseMaster.et_grand_total_amt.setText(val_str);

            calculate_taxaction();

        }else{
            // With no purchase rows, every amount field is reset to "0" and from_action is
            // ignored.
            PurchaseMaster.et_sub_tot.setText("0");
            PurchaseMaster.et_disc_amt.setText("0");
            PurchaseMaster.et_disc_per.setText("0");
            PurchaseMaster.et_freight.setText("0");

            PurchaseMaster.et_taxable_amt.setText("0");
            PurchaseMaster.et_igst_amt.setText("0");
            PurchaseMaster.et_igst_per.setText("0");

            PurchaseMaster.et_cgst_amt.setText("0");
            PurchaseMaster.et_cgst_per.setText("0");

            PurchaseMaster.et_sgst_amt.setText("0");
            PurchaseMaster.et_sgst_per.setText("0");

            PurchaseMaster.et_vat_amt.setText("0");
            PurchaseMaster.et_vat.setText("0");

            PurchaseMaster.et_other_amt.setText("0");
            PurchaseMaster.et_trade_discount_amt.setText("0");
            PurchaseMaster.et_round_off_amt.setText("0");

            PurchaseMaster.et_grand_total_amt.setText("0");

        }

        db.close();
    }

}
