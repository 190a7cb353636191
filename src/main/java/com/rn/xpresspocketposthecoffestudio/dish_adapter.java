/*
 * Binds each dish to a search_dish row and lets the user change the dish's ordered quantity, which
 * is kept in DatabaseHelper rather than in the dishes objects. getView reads the stored quantity
 * for the row's dish and highlights rows above zero. It also wires the increase and decrease
 * buttons, which write the new quantity back and refresh menu_card.txt_qty with the database's
 * item count. Tapping a row instead copies the dish into frg_dash's static entry fields and
 * replaces frg_dash.list_dishes with an adapter over the cleared DatabaseHelper.dishList. The
 * static views in menu_card and frg_dash are dereferenced directly, so they must be set up before
 * any row is tapped.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class dish_adapter extends ArrayAdapter<dishes> implements View.OnClickListener {

    /**
     * The same list is handed to ArrayAdapter, which supplies the items getView binds.
     */
    private ArrayList<dishes> dataSet;
    Context mContext;
    private int lastPosition = -1;

    static List<String> selected_dish = new ArrayList<String>();
    int minteger = 0;
    TextView displayInteger;
    /**
     * Reassigned with a new DatabaseHelper in getView and in each click handler; quantities live
     * in the database, not in this adapter.
     */
    private DatabaseHelper db;
    // View lookup cache
    private static class ViewHolder {
        TextView txtName;
        TextView txtVersion;
        ImageView info;
        TextView txt_rate;
        TextView txt_dish_id;
        TextView txt_dish_code;
        Button increase, decrease;
        EditText et_qty;
        LinearLayout lay_list_item;
        /**
         * The watcher attached on the last bind, kept so the next bind can remove it before adding
         * a new one.
         */
        TextWatcher qtyWatcher;
    }

    public dish_adapter(ArrayList<dishes> data, Context context) {
        super(context, R.layout.search_dish, data);
        this.dataSet = data;
        this.mContext = context;


    }

    @Override
    public void onClick(View v) {

        int position=(Integer) v.getTag();
        Object object= getItem(position);
        dishes dataModel=(dishes)object;

        switch (v.getId())
        {

        }


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        dishes dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder; // view lookup cache stored in tag

        if (convertView == null) {

            // If there's no view to re-use, inflate a brand new view for row
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.search_dish, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.txt_dish_id = (TextView) convertView.findViewById(R.id.txt_dish_id);
            viewHolder.txt_rate = (TextView) convertView.findViewById(R.id.txt_rate);
            viewHolder.txt_dish_code = (TextView) convertView.findViewById(R.id.txt_dish_code);
            viewHolder.txtVersion = (TextView) convertView.findViewById(R.id.version_number);
            viewHolder.info = (ImageView) convertView.findViewById(R.id.item_info);
            viewHolder.decrease = (Button) convertView.findViewById(R.id.decrease);
            viewHolder.increase = (Button) convertView.findViewById(R.id.increase);
            viewHolder.et_qty = (EditText) convertView.findViewById(R.id.et_qty);
            viewHolder.lay_list_item = (LinearLayout) convertView.findViewById(R.id.lay_list_item);


            convertView.setTag(viewHolder);
        } else {
            // View holder pattern, avoid to call findViewById() so many times
            viewHolder = (ViewHolder) convertView.getTag();
        }
        lastPosition = position;
        // The quantity is not typed by the user; it changes only through the buttons, row taps and
        // the stored value set below.
        viewHolder.et_qty.setEnabled(false);

        // Removing the previous watcher keeps a recycled row from piling up one watcher per bind.
        if (viewHolder.qtyWatcher != null) viewHolder.et_qty.removeTextChangedListener(viewHolder.qtyWatcher);
        viewHolder.qtyWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Empty text is replaced with "0" so the buttons' Integer.parseInt gets a number.
                // The nested change then sees "0" and does nothing more.
                if (viewHolder.et_qty.getText().toString().trim().equals("")) {


                        viewHolder.et_qty.setText("0");

                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        viewHolder.et_qty.addTextChangedListener(viewHolder.qtyWatcher);

        // Handlers are reattached on every bind and read all values from viewHolder at click time,
        // so they act on the dish this recycled row currently shows.
        viewHolder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db = new DatabaseHelper(getContext());

                viewHolder.et_qty.getText().toString().trim().equals("");
                // E.g. 2 becomes 3. The new value goes into et_qty first, so dish_qty below reads
                // the incremented quantity.
                int qty = Integer.parseInt(viewHolder.et_qty.getText().toString().trim()) + 1;


                viewHolder.et_qty.setText(Integer.toString(qty));

                String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                String dish_name=viewHolder.txtName.getText().toString().trim();
                // The code view holds " (code)", so the trimmed value passed on includes the
                // parentheses, e.g. "(A12)".
                String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                String dish_rate=viewHolder.txt_rate.getText().toString().trim();
                String dish_qty=viewHolder.et_qty.getText().toString().trim();

                // An increment is stored with insertNote; the decrease handler uses updateDish or
                // deleteNote instead.
                db.insertNote(dish_id,dish_name,dish_code, dish_rate, dish_qty, "","", "1", "", "");
                Log.d("inserted",dish_id+"-"+dish_name+"-"+dish_code+"-"+dish_rate+"-"+dish_qty);
                if(viewHolder.et_qty.getText().toString().trim().equals("0")){
                    viewHolder.lay_list_item.setBackgroundColor(Color.TRANSPARENT);
                }else{
                    viewHolder.lay_list_item.setBackgroundColor(Color.parseColor("#71B3FF"));
                }
                // The item count is recomputed from the database after each change and shown in
                // menu_card.txt_qty.
                int count=db.get_item_count();
                menu_card.txt_qty.setText(""+count);
            }
        });


        // A row tap raises only the displayed quantity and writes nothing to the database here. It
        // hands the dish to frg_dash's entry fields.
        viewHolder.lay_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db = new DatabaseHelper(getContext());

                viewHolder.et_qty.getText().toString().trim().equals("");
                int qty = Integer.parseInt(viewHolder.et_qty.getText().toString().trim()) + 1;


                viewHolder.et_qty.setText(Integer.toString(qty));

                String dish_id=viewHolder.txt_dish_id.getText().toString().trim();
                String dish_name=viewHolder.txtName.getText().toString().trim();
                String dish_code=viewHolder.txt_dish_code.getText().toString().trim();
                String dish_rate=viewHolder.txt_rate.getText().toString().trim();
                String dish_qty=viewHolder.et_qty.getText().toString().trim();
                frg_dash.et_search.setText(dish_name);
                frg_dash.txt_dish_nm.setText(dish_name);
                frg_dash.et_rate.setText(dish_rate);
                frg_dash.et_qty.setText(dish_qty);
                // Focus plus selectAll means the next typed quantity replaces the copied one.
                frg_dash.et_qty.requestFocus();
                frg_dash.et_qty.selectAll();
                frg_dash.txt_dish_id.setText(dish_id);
                frg_dash.txt_dish_code.setText(dish_code);
                // Clears the shared dish list and sets a new adapter over it, which empties the
                // results shown in frg_dash.list_dishes.
                DatabaseHelper.dishList.clear();
                dish_adapter adapter = new dish_adapter((ArrayList<dishes>)DatabaseHelper.dishList, getContext());
                frg_dash.list_dishes.setAdapter(adapter);
                db.get_item_count();
            }
        });

        viewHolder.decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db = new DatabaseHelper(getContext());
                viewHolder.et_qty.getText().toString().trim().equals("");
                // Floors at zero: 1 becomes 0 and 0 stays 0.
                int qty = Math.max(0, Integer.parseInt(viewHolder.et_qty.getText().toString().trim()) - 1);
                viewHolder.et_qty.setText(Integer.toString(qty));
                String dish_id = viewHolder.txt_dish_id.getText().toString().trim();
                String dish_name = viewHolder.txtName.getText().toString().trim();
                String dish_code = viewHolder.txt_dish_code.getText().toString().trim();
                String dish_rate = viewHolder.txt_rate.getText().toString().trim();
                String dish_qty = viewHolder.et_qty.getText().toString().trim();


                // At zero the dish's record is removed; otherwise updateDish stores the new
                // quantity.
                if (viewHolder.et_qty.getText().toString().trim().equals("0")) {
                    db.deleteNote(dish_id);
                } else {
                    db.updateDish(dish_id, dish_name, dish_code, dish_rate, dish_qty);
                }
                if(viewHolder.et_qty.getText().toString().trim().equals("0")){
                    viewHolder.lay_list_item.setBackgroundColor(Color.TRANSPARENT);
                }else{
                    viewHolder.lay_list_item.setBackgroundColor(Color.parseColor("#71B3FF"));
                }
                int count=db.get_item_count();
                Log.d("countt",""+count);
                menu_card.txt_qty.setText(""+count);

            }
        });


        // The click handlers read these fields back, so what is bound here is what they store.
        viewHolder.txtName.setText(dataModel.getName());
        viewHolder.txt_dish_code.setText(" ("+dataModel.getdis_code()+")");
        viewHolder.txt_rate.setText(dataModel.getdish_rate());
        viewHolder.txt_dish_id.setText(dataModel.getdish_id());
        db = new DatabaseHelper(getContext());

        // The quantity is looked up by dish id, so a recycled row shows this dish's count. The
        // highlight is recomputed afterwards because the recycled view may still carry the
        // previous dish's colour.
        viewHolder.et_qty.setText(db.getDish_qty(dataModel.getdish_id()));
        if(viewHolder.et_qty.getText().toString().trim().equals("0")){
            viewHolder.lay_list_item.setBackgroundColor(Color.TRANSPARENT);
        }else{
            viewHolder.lay_list_item.setBackgroundColor(Color.parseColor("#71B3FF"));
        }
        // Return the completed view to render on screen
        return convertView;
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
