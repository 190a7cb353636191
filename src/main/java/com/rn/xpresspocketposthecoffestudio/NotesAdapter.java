/*
 * Shows each cart line as a RecyclerView row and keeps the cart screen's totals in step with the
 * rows. Binding a row reads its quantity from DatabaseHelper and adds price times quantity to the
 * subtotal held in the cart screen's static text views. It then recomputes the taxable amount, tax
 * and rounded bill amount from those views and the rates in home.tax_per. The plus and minus
 * buttons write the new quantity back to the database, move the subtotal by one unit price and
 * repeat the same recalculation. Those cart views are the running state shared by binds and
 * clicks, with stat_sub_tot mirroring the last subtotal.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {

    /**
     * Static, so every adapter instance shares the last subtotal written by a bind or a click.
     */
    static float stat_sub_tot;
    String Percentage = "", TaxGroupID = "", jsonResult5 = "", flag = "";

    /**
     * Replaced with a new DatabaseHelper on each bind and each button press.
     */
    private DatabaseHelper db;
    private Context context;
    private List<Note> notesList;
    // the rows whose amount is in the subtotal already: a row bound again does not add it twice
    private java.util.Set<Integer> counted = new java.util.HashSet<>();

    /**
     * Ids equal positions, which together with setHasStableIds ties a row's identity to its place
     * in the list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every position gets its own view type, so RecyclerView never reuses a holder made for one
     * row on another.
     */
    @Override
    public int getItemViewType(int  position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_dish_id,name,txt_dish_code,txt_price;
        Button decrease,increase,btn_cal;
        EditText et_qty;
        RelativeLayout lay_list_item;
        int position = getAdapterPosition();

        public MyViewHolder(View view) {
            super(view);
            txt_dish_id = (TextView) view.findViewById(R.id.txt_dish_id);
            name = (TextView) view.findViewById(R.id.name);
            txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
            txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
            txt_price = (TextView) view.findViewById(R.id.txt_price);
            decrease = (Button) view.findViewById(R.id.decrease);
            increase = (Button) view.findViewById(R.id.increase);
            et_qty = (EditText) view.findViewById(R.id.et_qty);
            lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);
            btn_cal = (Button) view.findViewById(R.id.btn_cal);
        }
    }


    public NotesAdapter(Context context, List<Note> notesList) {
        this.context = context;
        this.notesList = notesList;
        // Stable ids are turned on here, so getItemId is consulted for every row.
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // Holders are not recycled, so each row keeps its own views and the listeners set on them.
        myViewHolder.setIsRecyclable(false);
        return myViewHolder;
    }

    // Binds one cart line and adds its amount into the cart totals, tax and bill amount
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Note note = notesList.get(position);
        context = context;
        holder.txt_dish_id.setText("" + note.getId());
        holder.name.setText(note.getNote());
        holder.txt_dish_code.setText(note.getDish_code());
        holder.txt_price.setText("" + note.getDish_price());

        // getDish_qty looks the quantity up by the row id shown in txt_dish_id.
        db = new DatabaseHelper(context);

        String dish_id = holder.txt_dish_id.getText().toString().trim();
        holder.et_qty.setText(db.getDish_qty(dish_id));
        // The quantity can be changed only through the plus and minus buttons.
        holder.et_qty.setEnabled(false);

        String dish_price = holder.txt_price.getText().toString().trim();
        String dish_qty = holder.et_qty.getText().toString().trim();
        // Empty total and extra charges count as 0. The discount view must already hold a number,
        // or Float.parseFloat throws NumberFormatException.
        String txt_total = cart.txt_total.getText().toString().trim();
        String txt_discount = cart.txt_discount.getText().toString().trim();
        if(txt_total.equals(""))
            txt_total = "0";
        String txt_extra_charges = cart.txt_extra_charges.getText().toString().trim();
        if(txt_extra_charges.equals(""))
            txt_extra_charges = "0.0";

        // The subtotal builds up across binds: each row adds price × quantity, on its first bind, to
        // what cart.txt_total already holds. For example, 120.00 + 50 × 2 = 220.00. cart.txt_total must
        // therefore read 0 before the first row binds.
        float stat_total = (counted.add(position) ? Float.parseFloat(dish_price) * Float.parseFloat(dish_qty) : 0) + Float.parseFloat(txt_total);
        String stat_sub_tot_val = String.format("%.2f",stat_total);
        stat_sub_tot = stat_total;
        // The subtotal passes through txt_taxable_amount and is read back, so the next step works
        // on the value rounded to two decimals.
        cart.txt_taxable_amount.setText(stat_sub_tot_val);

        float taxable_amount = Float.parseFloat(cart.txt_taxable_amount.getText().toString().trim());
        float disc_amount = Float.parseFloat(txt_discount);
        // Extra charges are added and the discount is taken off. With a subtotal of 220.00, extras
        // of 0 and a discount of 20, the total is 200.00. That total replaces the subtotal in
        // txt_taxable_amount, while txt_total keeps 220.00 for the next row to add onto.
        float total = (taxable_amount+Float.parseFloat(txt_extra_charges)) - disc_amount;
        String total_val = String.format("%.2f", total);
        cart.txt_taxable_amount.setText(total_val);
        cart.txt_total.setText(stat_sub_tot_val);

        float tax_per = 0;
        // Rates in home.tax_per are summed, so 2.5 and 2.5 give 5; an empty list gives no tax.
        for(int i=0;i<home.tax_per.size();i++) {
            tax_per += Float.parseFloat(home.tax_per.get(i).toString());
        }

        // Tax is charged on the total after extras and discount: 5% of 200.00 is 10.00, giving a
        // total_amount of 210.0.
        float tax_amt = (tax_per * total/100);
        float total_amount = total + tax_amt;
        // txt_before_round shows the raw float. The bill amount is Math.round of it formatted to
        // two places, so 210.5 becomes 211.00.
        cart.txt_before_round.setText("" + total_amount);
        String tax_amt_val = String.format("%.2f",tax_amt);
        cart.txt_tax.setText(tax_amt_val);
        String total_amount_val = String.format("%.2f",(float) Math.round(total_amount));
        cart.txt_bill_amount.setText(total_amount_val);


        holder.btn_cal.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Only sets flag; no totals change.
                flag = "no";
            }
        });

        holder.increase.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                db = new DatabaseHelper(context);
                // An empty quantity counts as 0, so the first press makes it 1.
                String et_qty = holder.et_qty.getText().toString().trim();if(et_qty.equals("")){et_qty = "0";}
                int qty = Integer.parseInt(et_qty) + 1;
                holder.et_qty.setText(""+qty);

                String dish_id = holder.txt_dish_id.getText().toString().trim();
                String dish_name = holder.name.getText().toString().trim();
                String dish_code = holder.txt_dish_code.getText().toString().trim();
                String dish_price = holder.txt_price.getText().toString().trim();
                String dish_qty = holder.et_qty.getText().toString().trim();

                // Unlike decrease, which calls updateDish, the raised quantity is written through
                // insertNote, with the five trailing arguments empty.
                db.insertNote(dish_id,dish_name,dish_code,dish_price,dish_qty,"","","","","");

                String dish_price_val = holder.txt_price.getText().toString().trim();
                // Only one unit price is added, not price times quantity: 220.00 with a price of
                // 50 becomes 270.00.
                float total_val = Float.parseFloat(cart.txt_total.getText().toString().trim()) + Float.parseFloat(dish_price_val);
                String total = String.format("%.2f",total_val);
                cart.txt_total.setText(total);
                stat_sub_tot = total_val;

                String txt_extra_charges = cart.txt_extra_charges.getText().toString().trim();
                if(txt_extra_charges.equals(""))
                    txt_extra_charges = "0.0";

                // Read back from the view, so the two-decimal text rather than total_val feeds the
                // taxable amount.
                float txt_tbl = Float.parseFloat(cart.txt_total.getText().toString().trim());
                Log.d("txtbl",""+txt_tbl);
                float disc_amount = Float.parseFloat(cart.txt_discount.getText().toString().trim());
                float taxable_amount = (txt_tbl+Float.parseFloat(txt_extra_charges)) - disc_amount;
                String total_tot = String.format("%.2f", taxable_amount);
                cart.txt_taxable_amount.setText(total_tot);
                cart.txt_total.setText("" + total);

                float tax_per = 0;
                for(int i=0;i<home.tax_per.size();i++) {
                    tax_per += Float.parseFloat(home.tax_per.get(i).toString());
                }

                // As on bind, tax is charged on the amount after extras and discount. For
                // example, 5% of 210.00 = 10.50.
                float tax_amount = (taxable_amount * tax_per)/100;
                float total_amount = taxable_amount + tax_amount;

                cart.txt_before_round.setText("" + total_amount);
                String tax_amt_val = String.format("%.2f", tax_amount);
                cart.txt_tax.setText(tax_amt_val);
                String total_amount_val = String.format("%.2f",(float) Math.round(total_amount));
                cart.txt_bill_amount.setText(total_amount_val);
            }
        });

        holder.decrease.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                db = new DatabaseHelper(context);
                String et_qty = holder.et_qty.getText().toString().trim();if(et_qty.equals("")){et_qty = "0";}
                // Clamped at 0, so pressing minus on an empty or zero quantity leaves 0.
                int qty = Math.max(0, Integer.parseInt(et_qty) - 1);
                holder.et_qty.setText(""+qty);

                String dish_id = holder.txt_dish_id.getText().toString().trim();
                String dish_name = holder.name.getText().toString().trim();
                String dish_code = holder.txt_dish_code.getText().toString().trim();
                String dish_price = holder.txt_price.getText().toString().trim();
                String dish_qty = holder.et_qty.getText().toString().trim();

                // At 0 the line is deleted and the cart screen is relaunched. context must be an
                // Activity for the cast that finishes it.
                if(holder.et_qty.getText().toString().trim().equals("0"))
                {
                    db.deleteNote(dish_id);

                    Intent intent = new Intent(context, cart.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
                else {
                    // Any quantity above 0 is saved with updateDish.
                    db.updateDish(dish_id, dish_name, dish_code, dish_price, dish_qty);
                }

                // startActivity and finish return at once, so this update still runs on the static
                // cart views. One unit price comes off, for example 270.00 less 50 gives 220.00.
                String dish_price_val = holder.txt_price.getText().toString().trim();
                float total_val = Float.parseFloat(cart.txt_total.getText().toString().trim()) - Float.parseFloat(dish_price_val);
                String total = String.format("%.2f",total_val);
                cart.txt_total.setText(total);
                stat_sub_tot = total_val;

                String txt_extra_charges = cart.txt_extra_charges.getText().toString().trim();
                if(txt_extra_charges.equals(""))
                    txt_extra_charges = "0.0";

                float txt_tbl = Float.parseFloat(cart.txt_total.getText().toString().trim());
                Log.d("txtbl",""+txt_tbl);
                float disc_amount = Float.parseFloat(cart.txt_discount.getText().toString().trim());
                float taxable_amount = (txt_tbl + Float.parseFloat(txt_extra_charges)) - disc_amount;
                String total_tot = String.format("%.2f", taxable_amount);
                cart.txt_taxable_amount.setText(total_tot);
                cart.txt_total.setText("" + total);

                float tax_per = 0;
                for(int i=0;i<home.tax_per.size();i++) {
                    tax_per += Float.parseFloat(home.tax_per.get(i).toString());
                }

                // Same tax step as the increase button, on the lowered taxable amount.
                float tax_amount = (taxable_amount * tax_per)/100;
                float total_amount = taxable_amount + tax_amount;

                cart.txt_before_round.setText("" + total_amount);
                String tax_amt_val = String.format("%.2f",tax_amount);
                cart.txt_tax.setText(tax_amt_val);
                String total_amount_val = String.format("%.2f",(float) Math.round(total_amount));
                cart.txt_bill_amount.setText(total_amount_val);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notesList.size();
    }
}
