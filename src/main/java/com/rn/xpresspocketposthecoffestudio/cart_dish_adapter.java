/*
 * Shows cart rows from a list of dishes, each with its quantity read from DatabaseHelper by dish
 * id, and keeps the cart screen's totals up to date. The totals live in static TextViews on cart
 * and are read back as numbers each time. When a row view is first inflated, its price times
 * quantity is added to the sub-total and the taxable amount, tax, pre-round and rounded bill are
 * worked out again. The increase and decrease buttons change the quantity by one, write it to the
 * database and move the sub-total by one unit price before the same tax steps run. The tax rate is
 * the sum of the percentages in home.tax_per.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class cart_dish_adapter extends ArrayAdapter<dishes> implements View.OnClickListener{
    Context context;
    String Percentage="";
     String TaxGroupID="";

    private ArrayList<dishes> dataSet;
    Context mContext;
    private DatabaseHelper db;
    /**
     * Static, so every adapter instance shares it; set to the newest sub-total by inflation and by
     * both buttons.
     */
    static float stat_sub_tot;
    // View lookup cache
    private static class ViewHolder {
 
        public TextView txt_dish_id;
        public TextView name;
        public TextView txt_dish_code;
        public TextView txt_price;
        Button decrease,increase;
        EditText et_qty;
RelativeLayout lay_list_item;
    }String jsonResult5="";

     /**
      * The list passed here is handed to ArrayAdapter and also kept as dataSet, so both refer to
      * the same list.
      */
     public cart_dish_adapter(ArrayList<dishes> data, Context context) {
           super(context, R.layout.cart_item, data);
           this.dataSet = data;
           this.mContext=context;
            this.context = context;
      }

    @Override
    public void onClick(View v) {

         // The view's tag must hold an Integer row position; a null tag throws on unboxing.
         int position=(Integer) v.getTag();
        Object object= getItem(position);
        dishes dataModel=(dishes)object;
int viewId = v.getId();

 
    }
    
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {

      
        return position;
    }
    private int lastPosition=-1;
    // the rows whose amount is in the sub-total already: a row inflated again does not add it twice
    private java.util.Set<Integer> counted = new java.util.HashSet<>();
     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
        dishes dataModel = getItem(position);
          ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // The total update runs only when a new row view is inflated; recycled views keep the
        // holder stored in their tag and have their row fields and quantity set again.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            this.context=context;
                    
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.cart_item, parent, false);
              viewHolder.txt_dish_id = (TextView) convertView.findViewById(R.id.txt_dish_id);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.txt_dish_code = (TextView) convertView.findViewById(R.id.txt_dish_code);
            viewHolder.txt_dish_code= (TextView) convertView.findViewById(R.id.txt_dish_code);
            viewHolder.txt_price= (TextView) convertView.findViewById(R.id.txt_price);
            viewHolder.decrease= (Button) convertView.findViewById(R.id.decrease);
            viewHolder.increase= (Button) convertView.findViewById(R.id.increase);
            viewHolder.et_qty= (EditText) convertView.findViewById(R.id.et_qty);
            viewHolder.lay_list_item= (RelativeLayout) convertView.findViewById(R.id.lay_list_item);
            
            viewHolder.txt_dish_id.setText(""+dataModel.getdish_id());
            viewHolder.name.setText(dataModel.getName());
            viewHolder.txt_dish_code.setText(dataModel.getdis_code());

            viewHolder.txt_price.setText(""+dataModel.getdish_rate());

            db=new DatabaseHelper(mContext);
            // The quantity comes from the database row for this dish id, not from the dishes
            // object. The field is then disabled so only the two buttons change it.
            viewHolder.et_qty.setText(db.getDish_qty(viewHolder.txt_dish_id.getText().toString().trim()));
            viewHolder.et_qty.setEnabled(false);


                String uprice = viewHolder.txt_price.getText().toString().trim();
                String qty2 = viewHolder.et_qty.getText().toString().trim();
                // cart.txt_total and the numeric fields parsed below must already
                // hold numbers; Float.parseFloat throws on empty text.
                String total = cart.txt_total.getText().toString().trim();
                String extracharges = cart.txt_extra_charges.getText().toString().trim();

                float part1 = Float.parseFloat(uprice);
                float part2 = Float.parseFloat(qty2);

                // Adds this row to the running total once, e.g. total 100.00 plus price 50 times qty 2
                // gives 200.00.
                float total1 =Float.parseFloat(total)+(counted.add(position) ? part1*part2 : 0) ;
                String newstring=String.format("%.2f",(total1));
                stat_sub_tot=total1;
                // When there are no extra charges, this formatted sub-total stays as the taxable
                // amount, though the tax below is taken on it less the discount.
                cart.txt_taxable_amount.setText(newstring);
                float tb = Float.parseFloat(cart.txt_taxable_amount.getText().toString().trim());
                float disc = Float.parseFloat(cart.txt_discount.getText().toString().trim());

                float fFinalValue=0.0f;
                if(extracharges.equals("") )
                {
                    fFinalValue=tb- disc;
                }
                else{
                float fFinalValuecopy;
                // With extras the taxable amount is extras plus sub-total less discount, e.g. 40 +
                // 200 - 10 = 230, and this replaces the text set above.
                fFinalValuecopy=Float.parseFloat(extracharges)+ tb- disc;
                 String taxablestring=String.format("%.2f",(fFinalValuecopy));

                cart.txt_taxable_amount.setText(taxablestring);
                    fFinalValue=fFinalValuecopy;
                }

                cart.txt_total.setText(newstring);

                float value12 = 0.0f;

                // Each entry's string form is parsed as a percentage and summed, e.g. 5 and 12
                // give a rate of 17; an empty list gives 0 and no tax.
                for (int Counter = 0; Counter < home.tax_per.size(); Counter++) {
                    value12 = value12 + Float.parseFloat(home.tax_per.get(Counter).toString());
                }
                // The bill before rounding is the taxable value plus its tax; it is written
                // unformatted, so it may show more or fewer than two decimals.
                float bill_btround =fFinalValue+((fFinalValue*value12)/100);
                cart.txt_before_round.setText(""+bill_btround);

                float value1=(fFinalValue*value12)/100;
                newstring=String.format("%.2f",(value1));
                cart.txt_tax.setText(newstring);

                // Math.round gives the nearest whole number, e.g. 269.10 becomes 269, shown as
                // 269.00.
                float rounded=Math.round(bill_btround);
                newstring=String.format("%.2f",(rounded));
                cart.txt_bill_amount.setText(newstring);



            final ViewHolder finalviewHolder = viewHolder;
            // The listener captures the holder rather than the row position, so after a recycled
            // view is bound again it acts on whichever dish the holder's views show.
            viewHolder.increase.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        db=new DatabaseHelper(mContext);
                    finalviewHolder.et_qty.getText().toString().trim().equals("");

                // Empty or non-integer quantity text throws NumberFormatException here.
                int tot= Integer.parseInt(finalviewHolder.et_qty.getText().toString().trim());
                tot=tot+1;
                finalviewHolder.et_qty.setText(""+tot);

        //Update qty changes in local db

         String   txt_dish_id =  finalviewHolder.txt_dish_id.getText().toString().trim();
         String   name =  finalviewHolder.name.getText().toString().trim();
         String   txt_dish_code =  finalviewHolder.txt_dish_code.getText().toString().trim();
         String   txt_price =  finalviewHolder.txt_price.getText().toString().trim();
         String   et_qty =  finalviewHolder.et_qty.getText().toString().trim();
        // Saves the new quantity with the row's shown id, name, code and price; the last five
        // arguments are always passed as empty strings.
        db.insertNote(txt_dish_id,name,txt_dish_code,txt_price,et_qty,"","","","","");

     // calculate total
        String uprice=finalviewHolder.txt_price.getText().toString().trim();

        String total=cart.txt_total.getText().toString().trim();

        float part1 =Float.parseFloat(total);
        float part2 = Float.parseFloat(uprice);

        // One more unit adds one unit price to the sub-total, e.g. 200.00 + 50 = 250.00.
        float total1 =part1+part2 ;



        String newstring=String.format("%.2f",(total1));
        cart.txt_total.setText(newstring);
        stat_sub_tot=total1;

        String extracharges=cart.txt_extra_charges.getText().toString().trim();

            // Reads back the sub-total just written, so tb equals total1 rounded to two decimals.
            float tb=Float.parseFloat(cart.txt_total.getText().toString().trim());
        Log.d("txtbl",""+tb);

        float disc=Float.parseFloat(cart.txt_discount.getText().toString().trim());

        if(extracharges.equals("") )
        {
             // An empty extra-charges field becomes "0.0" so the parse below counts it as zero.
             extracharges="0.0";
        }
        else{
        float fFinalValuecopy=Float.parseFloat(extracharges)+ tb- disc;
        newstring=String.format("%.2f",(fFinalValuecopy));

        cart.txt_taxable_amount.setText(newstring);}

        float fFinalValue=0.0f;
        // Both branches above end here, so the taxable amount is always set to extras plus
        // sub-total less discount.
        fFinalValue=Float.parseFloat(extracharges)+ tb- disc;
        newstring=String.format("%.2f",(fFinalValue));

        cart.txt_taxable_amount.setText(newstring);


        // Writes the same formatted sub-total already set above.
        cart.txt_total.setText(""+String.format("%.2f",(total1)));


        float value12 = 0.0f;

        for (int Counter = 0; Counter < home.tax_per.size(); Counter++) {
            value12 = value12 + Float.parseFloat(home.tax_per.get(Counter).toString());
        }

            // Tax here is taken on the taxable amount, e.g. 230 taxable at 17% gives 39.10, for
            // 269.10, rounded to 269.00.
            float bill_btround =fFinalValue+((fFinalValue*value12)/100);
        cart.txt_before_round.setText(""+bill_btround);

        float value1=(fFinalValue*value12)/100;
        newstring=String.format("%.2f",(value1));
        cart.txt_tax.setText(newstring);

        float rounded=Math.round(bill_btround);
        newstring=String.format("%.2f",(rounded));
       cart.txt_bill_amount.setText(newstring);


    }
});

viewHolder.decrease.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        db=new DatabaseHelper(mContext);

        finalviewHolder.et_qty.getText().toString().trim().equals("");

        // Math.max keeps the shown quantity at zero or more, e.g. a quantity of 0 gives -1 and is
        // shown as 0.
        int tot= Integer.parseInt(finalviewHolder.et_qty.getText().toString().trim());
        tot=tot-1;
        int d =0;
        d=Math.max(0, tot);
        finalviewHolder.et_qty.setText("" + d);

        //Update qty changes in local db

         String txt_dish_id =  finalviewHolder.txt_dish_id.getText().toString().trim();
         String name =  finalviewHolder.name.getText().toString().trim();
         String txt_dish_code =  finalviewHolder.txt_dish_code.getText().toString().trim();
         String txt_price =  finalviewHolder.txt_price.getText().toString().trim();
         String et_qty =  finalviewHolder.et_qty.getText().toString().trim();
        // A quantity of zero removes the dish from the database and starts the cart activity; any
        // other quantity updates the stored row.
        if(finalviewHolder.et_qty.getText().toString().trim().equals("0"))
        {
            //delete record from local db
            db.deleteNote(txt_dish_id);

            Intent i=new Intent(mContext,cart.class);
            mContext.startActivity(i);

        }
        else
        {
            //update record in local db
            db.updateDish(txt_dish_id,name,txt_dish_code,txt_price,et_qty);
        }

        String uprice=finalviewHolder.txt_price.getText().toString().trim();

        String total=cart.txt_total.getText().toString().trim();

        float part1 =Float.parseFloat(total);
        float part2 = Float.parseFloat(uprice);

        // One fewer unit takes one unit price off the sub-total, e.g. 200.00 - 50 = 150.00. This
        // runs after the database step, including when the row was deleted.
        float total1 =part1-part2 ;



        String newstring=String.format("%.2f",(total1));
        cart.txt_total.setText(newstring);
        stat_sub_tot=total1;

        String extracharges=cart.txt_extra_charges.getText().toString().trim();

        float tb=Float.parseFloat(cart.txt_total.getText().toString().trim());

        Log.d("txtbl",""+tb);
        float disc=Float.parseFloat(cart.txt_discount.getText().toString().trim());

        if(extracharges.equals("") )
        {
            // Same as the increase path: empty extras count as 0.0 in the taxable value below.
            extracharges="0.0";
        }
        else{
            float fFinalValuecopy=Float.parseFloat(extracharges)+ tb- disc;
            newstring=String.format("%.2f",(fFinalValuecopy));

            cart.txt_taxable_amount.setText(newstring);}

        float fFinalValue=0.0f;
        fFinalValue=Float.parseFloat(extracharges)+ tb- disc;
        newstring=String.format("%.2f",(fFinalValue));

        cart.txt_taxable_amount.setText(newstring);


        cart.txt_total.setText(""+String.format("%.2f",(total1)));


        float value12 = 0.0f;

        for (int Counter = 0; Counter < home.tax_per.size(); Counter++) {
            value12 = value12 + Float.parseFloat(home.tax_per.get(Counter).toString());
        }



        float bill_btround =fFinalValue+((fFinalValue*value12)/100);
        cart.txt_before_round.setText(""+bill_btround);

        float value1=(fFinalValue*value12)/100;
        newstring=String.format("%.2f",(value1));
        cart.txt_tax.setText(newstring);

        float rounded=Math.round(bill_btround);
        newstring=String.format("%.2f",(rounded));
        cart.txt_bill_amount.setText(newstring);


        // The shown quantity is reloaded from the database once the totals are done, so the field
        // matches what was stored.
        finalviewHolder.et_qty.setText(db.getDish_qty(finalviewHolder.txt_dish_id.getText().toString().trim()));

    }
});
            result = convertView;

            // Storing the holder in the tag lets the recycled branch below reuse its view
            // references without calling findViewById again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // Recycled views get their row texts and quantity again but no new listeners and no
            // total update; the listeners set at inflation read these refreshed views.
            viewHolder.txt_dish_id.setText(""+dataModel.getdish_id());
            viewHolder.name.setText(dataModel.getName());
            viewHolder.txt_dish_code.setText(dataModel.getdis_code());
            viewHolder.txt_price.setText(""+dataModel.getdish_rate());
            // Uses the db field assigned when a view was first inflated, which happens before any
            // view can be recycled.
            viewHolder.et_qty.setText(db.getDish_qty(viewHolder.txt_dish_id.getText().toString().trim()));
            result=convertView;
        }
        lastPosition = position;
        // Disabled again so a recycled row's quantity also stays button-only.
        viewHolder.et_qty.setEnabled(false);

        // Return the completed view to render on screen
        return convertView;
    }

    private void display(int number) {
         
    }


 
}
