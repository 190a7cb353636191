/*
 * Binds a list of dishes objects to rows inflated from the dish_item layout. getView builds or
 * reuses a row, caches its child views in a ViewHolder stored as the view's tag, then fills the
 * name, the code in brackets, the rate and the id from the dishes item. The quantity shown comes
 * from DatabaseHelper.getDish_qty looked up by dish id, not from the item's own qty. The quantity
 * field is disabled and the increase and decrease buttons are hidden, so rows show quantities but
 * do not edit them.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class dishes_in_view_adapter
    extends ArrayAdapter<dishes>
        implements View.OnClickListener {
    static List<String> selected_dish = new ArrayList<String>();
    static float stat_sub_tot = 0;

    int minteger = 0;


    private ArrayList<dishes> dataSet;

    Context mContext;
    TextView displayInteger;
    private DatabaseHelper db;


    /**
     * Passes data to ArrayAdapter so getItem(position) returns entries of this same list; dataSet
     * keeps its own reference to it.
     */
    public dishes_in_view_adapter(ArrayList<dishes> data, Context context) {
        super(context, R.layout.dish_item, data);
        this.dataSet = data;
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Reads the row position from the clicked view's tag, so any view wired to this listener
        // needs an Integer tag or the cast fails.
        int position = (Integer) v.getTag();



        dishes dataModel = getItem(position);

        switch (v.getId()) {


        }
    }

    // View lookup cache
    private static class ViewHolder {
        TextView txtName;
        TextView txt_dish_code;
        TextView txt_rate;
        TextView txt_dish_id;
        TextView txtVersion;

        Button decrease, increase;
        EditText et_qty;

        ImageView info;
        RelativeLayout lay_list_item;



    }

    private int lastPosition = -1;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final dishes dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // children are looked up once; otherwise the cached ViewHolder is taken back from the tag.
        if (convertView == null) {

            viewHolder = new dishes_in_view_adapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.dish_item, parent, false);
            viewHolder.txtName =
                    (TextView) convertView.findViewById(R.id.name);
            viewHolder.txt_dish_id =
                    (TextView) convertView.findViewById(R.id.txt_dish_id);
            viewHolder.txt_rate =
                    (TextView) convertView.findViewById(R.id.txt_rate);

            viewHolder.txt_dish_code =
                    (TextView) convertView.findViewById(R.id.txt_dish_code);


            viewHolder.txtVersion =
                    (TextView) convertView.findViewById(R.id.version_number);
            viewHolder.info =
                    (ImageView) convertView.findViewById(R.id.item_info);
            viewHolder.decrease=
                    (Button) convertView.findViewById(R.id.decrease);
            // The buttons are hidden only when a row is first inflated; a recycled row keeps them
            // hidden because nothing here shows them again.
            viewHolder.decrease.setVisibility(View.GONE);
            viewHolder.increase=
                    (Button) convertView.findViewById(R.id.increase);
            viewHolder.increase.setVisibility(View.GONE);
            viewHolder.et_qty= (EditText) convertView.findViewById(R.id.et_qty);

            viewHolder.lay_list_item = (RelativeLayout) convertView.findViewById(R.id.lay_list_item);

            viewHolder.lay_list_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                }
            });

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (dishes_in_view_adapter.ViewHolder) convertView.getTag();
            result = convertView;
        }


        lastPosition = position;
         // Every bind, whether the row is new or recycled, disables the field again, so the
         // quantity stays read-only.
         viewHolder.et_qty.setEnabled(false);

        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.txt_dish_code.setText( " ("+dataModel.getdis_code()+")");
        viewHolder.txt_rate.setText(dataModel.getdish_rate());
        viewHolder.txt_dish_id.setText(dataModel.getdish_id());
        db = new DatabaseHelper(getContext());

        // The stored quantity for this dish id replaces whatever a recycled row showed before.
        viewHolder.et_qty.setText(db.getDish_qty(dataModel.getdish_id()));


        return result;
    }

    private void display(int number) {
        displayInteger.setText("" + number);
    }

    @Override
    public int getItemViewType(int position) {

        return position;

    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

}
