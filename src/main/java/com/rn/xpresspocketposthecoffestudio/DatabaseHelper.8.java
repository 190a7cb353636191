package com.rn.xpresspocketposthecoffestudio;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the cart, extra-charge, removed-item, purchase and tax-screen helpers. Several methods
 * write into static lists or static views of other screens, so results are shared by every
 * instance.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static List dish_list_in_view;
    static List getList_extra_charges_amounts;
    static List getList_extra_charges_ids;
    static List list_extra_charges;
    static List list_extra_charges_names;
    AlertDialog cust_dialog;
    EditText et_bulk_qty;
    EditText et_instruction;
    float sum = 0.0F;
    String unit = "";
    Context context;

    /**
     * Opens the quantity/instruction dialog for one cart line. OK writes the new quantity back to
     * txt_qty before saving, so the row shows it even if insertNote fails.
     */
    public void alert_qty_edit(final EditText txt_qty, final String str_dish_id, final String d_nm, final String d_code,
            final String d_rate, final String print_nm, final String kitchenscreen, final String dishprint,
            String instruction) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_qty, null);
        et_bulk_qty = (EditText) view.findViewById(R.id.et_bulk_qty);
        et_instruction = (EditText) view.findViewById(R.id.et_instruction);
        et_instruction.setText(instruction);
        et_instruction.setSelection(et_instruction.getText().toString().length());
        et_bulk_qty.setText(txt_qty.getText().toString().trim());
        et_bulk_qty.requestFocus();
        Button btn_close = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        ((Button) view.findViewById(R.id.btn_remove_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the line, then reloads the cart list so the removed row disappears
                // before the dialog closes.
                deleteNote(str_dish_id);
                getAll_local_dishes_for_cart();
                cust_dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = 0;
                try {
                    // Unparsable text leaves qty at 0, which lands in the same prompt as an
                    // explicit zero. Negative numbers are accepted.
                    qty = Integer.parseInt(et_bulk_qty.getText().toString().trim());
                } catch (Exception e) {
                }
                if (qty == 0) {
                    Toast.makeText(context, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                    et_bulk_qty.setSelection(et_bulk_qty.getText().toString().length());
                } else {
                    txt_qty.setText(et_bulk_qty.getText().toString().trim());
                    cust_dialog.dismiss();
                    String new_instruction = et_instruction.getText().toString().trim();
                    String new_qty = et_bulk_qty.getText().toString().trim();
                    if (insertNote(str_dish_id, d_nm, d_code, d_rate, new_qty, print_nm, kitchenscreen, dishprint,
                            new_instruction, "") < 0L) {
                        alert_cal_error();
                    }
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cust_dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Back still dismisses the dialog, but touching outside it does not.
        builder.setCancelable(true);
        cust_dialog = builder.create();
        cust_dialog.setCanceledOnTouchOutside(false);
        cust_dialog.show();
    }

    /**
     * Expects at least one row for dish_id. With none, moveToFirst returns false and getString
     * throws. The column lookup always resolves to index 0.
     */
    public String get_kitchen_val(String dish_id) {
        String query = "select loc_dish_kitchen_screen from dishes_tbl where loc_dish_id = ?";
        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{String.valueOf(dish_id)});
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
    }

    /**
     * Same single-row expectation as get_kitchen_val.
     */
    public String get_print_val(String dish_id) {
        String query = "select loc_dish_print from dishes_tbl where loc_dish_id = ?";
        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{String.valueOf(dish_id)});
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
    }

    /**
     * Rebuilds the static charge lists from scratch on every call, so callers see only the current
     * table contents.
     */
    public void getAll_extra_charges_for_print() {
        list_extra_charges = new ArrayList<>();
        getList_extra_charges_ids = new ArrayList<>();
        getList_extra_charges_amounts = new ArrayList<>();
        list_extra_charges_names = new ArrayList<>();
        list_extra_charges_names.clear();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM extra_charges_tbl", null);
        Log.d("cccccc", "" + cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                int charge_id = cursor.getInt(cursor.getColumnIndex("charge_id"));
                String charge_nm = cursor.getString(cursor.getColumnIndex("charge_nm"));
                float charge_val = cursor.getFloat(cursor.getColumnIndex("charge_val"));
                // Amounts are kept as two-decimal strings, for example 12.5 becomes "12.50", and
                // the sum below parses them back.
                String charge_amt = String.format("%.2f", charge_val);
                String charge_typ = cursor.getString(cursor.getColumnIndex("charge_typ"));
                Log.d("tnnnnnnnyp", charge_nm + charge_amt + charge_typ);

                // type "1" is a flat amount, anything else a percentage of the subtotal
                if (charge_typ.equals("1")) {
                    String.format("%.2f", charge_val + (0.0F + charge_val));
                } else {
                    String.format("%.2f", charge_val + NotesAdapter.stat_sub_tot * charge_val / 100.0F);
                }

                getList_extra_charges_ids.add(charge_id);
                getList_extra_charges_amounts.add(charge_amt);
                list_extra_charges_names.add(charge_nm);
                extra_char charge = new extra_char(charge_id, charge_nm, charge_amt, charge_typ);
                list_extra_charges.add(charge);
            } while (cursor.moveToNext());
        }

        for (int i = 0; i < getList_extra_charges_amounts.size(); i++) {
            // sum is an instance field and is not reset in this method, so repeated calls on one
            // instance add onto the earlier total.
            sum += Float.parseFloat(getList_extra_charges_amounts.get(i).toString());
        }
        Log.d("nm_count", "" + list_extra_charges_names.size());
        Log.d("aaaaaa", "" + list_extra_charges.toString());
        new extra_ch_adapter_view(list_extra_charges, context);
        db.close();
    }

    /**
     * Replaces dish_list_in_view with the current cart rows. An empty cart leaves it as an empty
     * list.
     */
    public void getAll_local_dishes_for_print() {
        dish_list_in_view = new ArrayList<>();
        splash.loginPreferences.getString("discount_amt", "");
        splash.loginPreferences.getString("Tax_Amount", "");

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);

        if (cursor.moveToFirst()) {
            do {
                String dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
                String dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price = cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));
                dishes dish = new dishes(dish_nm, dish_id, dish_code, dish_price, dish_qty);
                dish_list_in_view.add(dish);
            } while (cursor.moveToNext());
        }
        Log.d("tax_count", "close");
        db.close();
    }

    /**
     * Works as an upsert keyed by dish_id. It returns 0 when an existing row was updated and
     * otherwise the insert result, which is -1 if the insert failed.
     */
    public long insert_removed_Note(String dish_id, String dish_nm, String dish_code, String dish_price, String dish_qty) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);

        long id;
        Cursor cursor = db.rawQuery("SELECT * FROM cart_item_removed_tbl WHERE dish_id=?",
                new String[]{String.valueOf(dish_id)});

        if (cursor.moveToFirst()) {
            Log.d("qqqq", "YES");
            db.execSQL("UPDATE cart_item_removed_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE dish_id = ?",
                    new Object[]{dish_nm, dish_code, dish_price, dish_qty, String.valueOf(dish_id)});
            // The removed-items view is redrawn before the database is closed here, on both
            // branches.
            getAll_removed_items();
            id = 0;
        } else {
            Log.d("qqqq", "NO");
            id = db.insert("cart_item_removed_tbl", null, values);
            getAll_removed_items();
        }

        db.close();
        return id;
    }

    /**
     * Same upsert as insert_removed_Note on the same table, but it redraws the sales-return screen
     * instead.
     */
    public long insert_removed_Note_sales_return(String dish_id, String dish_nm, String dish_code, String dish_price, String dish_qty) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);

        long id;
        Cursor cursor = db.rawQuery("SELECT * FROM cart_item_removed_tbl WHERE dish_id=?",
                new String[]{String.valueOf(dish_id)});

        if (cursor.moveToFirst()) {
            Log.d("qqqq", "YES");
            db.execSQL("UPDATE cart_item_removed_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE dish_id = ?",
                    new Object[]{dish_nm, dish_code, dish_price, dish_qty, String.valueOf(dish_id)});
            getAll_removed_items_sales_return();
            id = 0;
        } else {
            Log.d("qqqq", "NO");
            id = db.insert("cart_item_removed_tbl", null, values);
            getAll_removed_items_sales_return();
        }

        db.close();
        return id;
    }

    public void getAll_removed_items_sales_return() {
        // Clears the container first so that each redraw shows every removed row exactly once.
        bill_sales_return.lay_removed_items.removeAllViews();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);

        if (cursor.moveToFirst()) {
            do {
                int dish_id = cursor.getInt(cursor.getColumnIndex("dish_id"));
                String dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price = cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));

                View mLinearView = LayoutInflater.from(this.context).inflate(R.layout.sales_return_item, null);
                ((TextView) mLinearView.findViewById(R.id.txt_dish_id)).setText("" + dish_id);
                ((TextView) mLinearView.findViewById(R.id.name)).setText(dish_nm);
                ((TextView) mLinearView.findViewById(R.id.txt_dish_code)).setText(dish_code);
                ((TextView) mLinearView.findViewById(R.id.txt_price)).setText(dish_price);
                Button btn_decrease = (Button) mLinearView.findViewById(R.id.decrease);
                Button btn_increase = (Button) mLinearView.findViewById(R.id.increase);
                ((EditText) mLinearView.findViewById(R.id.et_qty)).setText(dish_qty);
                RelativeLayout lay_list_item = (RelativeLayout) mLinearView.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) mLinearView.findViewById(R.id.btn_cal);

                bill_sales_return.lay_removed_items.addView(mLinearView);
            } while (cursor.moveToNext());
        }
        db.close();
    }

    /**
     * Deletes every purchase row with this menu_id, then refreshes the list and re-triggers the
     * product button so the screen matches the table.
     */
    public void delete_product(String product_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM m_purchase_prod WHERE menu_id=?", new Object[]{product_id});
        getAll_purchase_items("no");
        PurchaseMaster.btn_get_products.performClick();
        db.close();
    }

    /**
     * Removes all stock rows for product_id and redraws with the caller's act_flag.
     */
    public void delete_stock_product(String product_id, String act_flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM purchase_master_tbl WHERE product_id=?", new Object[]{product_id});
        getAll_stock_items(act_flag);
        db.close();
    }

    /**
     * Empties the whole table without any confirmation.
     */
    public void deleteAll_products() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM m_purchase_prod");
        db.close();
    }

    public void deleteAll_products_op() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM product_output_tbl");
        db.close();
    }

    public void alert_delete_product(final String prod_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("Are Sure to Delete this Product ?");

        // The positive button is labelled NO, so the delete runs from the negative button.
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete_product(prod_id);
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    public void alert_delete_stock_product(final String prod_id, final String act_flag) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("Are Sure to Delete this Product ?");

        // The positive button is labelled NO, so the delete runs from the negative button.
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete_stock_product(prod_id, act_flag);
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Recomputes the purchase screen's discount, tax, taxable and grand-total fields in a fixed
     * order. Each pair of steps derives an amount from a percent and then the percent back from
     * that amount. Reordering the pairs changes which field wins.
     */
    public void calculate_taxaction() {

        try {
            // With discount 50 and subtotal 500, the percent becomes 10.0 and the next block turns
            // it back into 50.0. Empty or non-numeric text throws, and the catch writes "0".
            float bill_disc_amount = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
            float bill_subtotal = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());

            // A zero subtotal does not throw here. Float division gives Infinity or NaN, and that
            // text is what lands in the field.
            float bill_disc_per = (bill_disc_amount * 100) / bill_subtotal;

            String bill_disc_per_new = String.format("%.2f", bill_disc_per);
            PurchaseMaster.et_disc_per.setText("" + bill_disc_per);

        } catch (Exception e) {

            PurchaseMaster.et_disc_per.setText("0");

        }

        try {
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_disc_per.getText().toString().trim());

            float bill_subtot_perc_delc = (bill_subtot_per * bill_subtot) / 100;

            PurchaseMaster.et_disc_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_disc_amt.setText("0");

        }

        try {
            // The tax blocks read the taxable amount already in the field. That field is only
            // rewritten after all the tax blocks have run.
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_igst_per.getText().toString().trim());

            float bill_subtot_perc_delc = (bill_subtot * bill_subtot_per) / 100;

            PurchaseMaster.et_igst_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_igst_amt.setText("0");

        }

        try {
            float sub_tot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float igst_amt = Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim());

            float igst_per = (igst_amt * 100) / sub_tot;
            PurchaseMaster.et_igst_per.setText("" + igst_per);

        } catch (Exception e) {

            PurchaseMaster.et_igst_per.setText("0");

        }

        try {
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_cgst_per.getText().toString().trim());

            float bill_subtot_perc_delc = (bill_subtot * bill_subtot_per) / 100;

            PurchaseMaster.et_cgst_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_cgst_amt.setText("0");

        }

        try {
            float sub_tot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float cgst_amt = Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim());

            float gst_per = (cgst_amt * 100) / sub_tot;
            PurchaseMaster.et_cgst_per.setText("" + gst_per);

        } catch (Exception e) {

            PurchaseMaster.et_cgst_per.setText("0");

        }

        try {
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_sgst_per.getText().toString().trim());

            float bill_subtot_perc_delc = (bill_subtot * bill_subtot_per) / 100;

            PurchaseMaster.et_sgst_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_sgst_amt.setText("0");

        }
        try {
            float sub_tot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float sgst_amt = Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim());

            float sgst_per = (sgst_amt * 100) / sub_tot;
            PurchaseMaster.et_sgst_per.setText("" + sgst_per);

        } catch (Exception e) {

            PurchaseMaster.et_sgst_per.setText("0");

        }

        try {
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_vat.getText().toString().trim());

            float bill_subtot_perc_delc = (bill_subtot * bill_subtot_per) / 100;

            PurchaseMaster.et_vat_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_vat_amt.setText("0");

        }
        try {
            float sub_tot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float vat_amt = Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim());

            float vat_per = (vat_amt * 100) / sub_tot;
            PurchaseMaster.et_vat.setText("" + vat_per);

        } catch (Exception e) {

            PurchaseMaster.et_vat.setText("0");

        }

        // ------------------------------------------------------------------------------
        // for taxable total
        float bill_t_disc = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
        float bill_t_subtot = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
        float bill_t_frt = Float.parseFloat(PurchaseMaster.et_freight.getText().toString().trim());

        // Subtotal 500, discount 50 and freight 20 give a taxable total of 470.
        float taxble_tot = bill_t_subtot - bill_t_disc + bill_t_frt;

        PurchaseMaster.et_taxable_amt.setText("" + taxble_tot);
        //--------- for grand total --------------//

        float bill_g_igst_tax = Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim());
        float bill_g_cgst_tax = Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim());
        float bill_g_sgst_tax = Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim());
        float bill_g_vat_tax = Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim());
        float bill_g_other_tax = Float.parseFloat(PurchaseMaster.et_other_amt.getText().toString().trim());

        float bill_g_trade_tax = Float.parseFloat(PurchaseMaster.et_trade_discount_amt.getText().toString().trim());

        // Trade discount is subtracted after all the taxes are added.
        float g_total = taxble_tot + bill_g_igst_tax + bill_g_cgst_tax + bill_g_sgst_tax + bill_g_vat_tax + bill_g_other_tax - bill_g_trade_tax;
        // Math.round rounds half up, so 1234.56 becomes 1235 with an offset of about 0.44, and
        // 1234.5 also becomes 1235. Float rounding can leave small noise in the offset text.
        float roundoff = (float) Math.round(g_total);
        float ro = roundoff - g_total;
        PurchaseMaster.et_round_off_amt.setText("" + ro);
        String gr_total_s = String.format("%.2f", roundoff);
        PurchaseMaster.et_grand_total_amt.setText(gr_total_s);
    }
}
