/*
 * Binds a list of menu_block dishes to dish_item rows in a RecyclerView and turns a tap on a row
 * into a quantity update in DatabaseHelper. onBindViewHolder copies every dish field into the
 * row's TextViews, including ones that only hold data. The row's click handler later reads those
 * same TextViews back to build the database insert, so the holder keeps no reference to the
 * menu_block itself. A tap raises the quantity shown in the row by one and, separately, stores the
 * database quantity plus one for that dish id.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Menu_Adapter extends RecyclerView.Adapter<Menu_Adapter.MyViewHolder> {
    private Context context;
    private List<menu_block> BlockList;

    /**
     * Static, so this list and the subtotal below are shared by every adapter instance and live as
     * long as the class is loaded.
     */
    static List<View> cart_items = new ArrayList<>();
    static float stat_sub_tot;


    /**
     * The list is held as given, not copied. The context is kept so the row click handler can open
     * a DatabaseHelper.
     */
    public Menu_Adapter(Context context, List<menu_block> BlockList) {
        this.context = context;
        this.BlockList = BlockList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself once the holder
        // is returned.
        View itemView = inflater.inflate(R.layout.dish_item, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        menu_block m = BlockList.get(position);
        // The visible label joins name, rupee sign and rate, so name "Latte" with rate "120" shows
        // "Latte ₹120". The plain name goes separately into txtName_save for the click handler to
        // read.
        holder.txtName.setText(m.getMenuName()+" \u20b9"+m.getMenuRate());
        holder.txt_dish_print_name.setText(m.getMenuprint_name());
        holder.txtName_save.setText(m.getMenuName());
        Log.d("menu_name",m.getMenuName());
        holder.txt_dish_id.setText(m.getMenu_id());
        holder.txt_dish_code.setText(m.getMenuCode());
        holder.txt_dish_alise.setText(m.getMenuAlis());
        holder.txt_rate.setText(m.getMenuRate());
        holder.txt_kitchen_print.setText(m.getdish_kitchen_screen());
        holder.txt_item_print.setText(m.getdish_item_print());
        holder.txt_item_mode.setText(m.getdish_item_mode());

        // The image is loaded and shown only for a non-empty image string. Load errors are caught
        // and logged, and the ImageView is then left visible.
        if (!m.getMenuimg().equals("") && !m.getMenuimg().isEmpty()) {
            holder.img_menu.setVisibility(View.VISIBLE);
            try {
                Picasso.get().load(m.getMenuimg()).fit().into(holder.img_menu);
            }catch (Exception e){
                Log.d("asaasddddd", m.getMenuimg());
            }
        }else {
            holder.img_menu.setVisibility(View.GONE);
            Log.d("ssssss", "img_data"+m.getMenuimg());
            // With the image gone, the vertical padding keeps the name row from collapsing to text
            // height.
            holder.txtName.setPadding(0,20, 0, 20);
        }

    }

    private Bitmap convertToBitmap(byte[] b){

        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    @Override
    public int getItemCount() {
        return BlockList.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtName,txtName_save,txt_dish_print_name;
        TextView txtVersion;
        TextView txt_dish_id,txt_rate,txt_kitchen_print,txt_item_print,txt_dish_code,txt_dish_alise,txt_item_mode;
        ImageView img_menu;
        LinearLayout lay_list_item;
        EditText et_qty;
        Button increase,decrease;


        /**
         * View lookups run once per holder and are reused each time RecyclerView rebinds it to
         * another position.
         */
        public MyViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.name);


            txt_dish_id = (TextView) view.findViewById(R.id.txt_dish_id);
            txt_rate = (TextView) view.findViewById(R.id.txt_rate);

            txt_kitchen_print = (TextView) view.findViewById(R.id.txt_kitchen_print);
            txt_item_print = (TextView) view.findViewById(R.id.txt_item_print);
            img_menu = (ImageView) view.findViewById(R.id.img_menu);


            txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
            txt_dish_alise = (TextView) view.findViewById(R.id.txt_dish_alise);


            txtName_save = (TextView) view.findViewById(R.id.txtName_save);
            txt_dish_print_name = (TextView) view.findViewById(R.id.txt_dish_print_name);
            txt_item_mode = (TextView) view.findViewById(R.id.txt_item_mode);

            decrease = (Button) view.findViewById(R.id.decrease);
            increase = (Button) view.findViewById(R.id.increase);
            et_qty = (EditText) view.findViewById(R.id.et_qty);

            lay_list_item = (LinearLayout) view.findViewById(R.id.lay_list_item);
            decrease.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });


            // Tapping the row adds one of this dish. The values come from the TextViews filled in
            // onBindViewHolder, so they always match the dish last bound to this holder.
            lay_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DatabaseHelper db=new DatabaseHelper(context);

                    // A blank quantity is treated as 0 so the parse below does not fail on an
                    // empty field.
                    if(et_qty.getText().toString().trim().equals("")){
                        et_qty.setText("0");

                    }
                    // The on-screen count and the stored count are raised independently: a field
                    // showing "2" becomes "3", whatever the database holds.
                    int i = Integer.parseInt(et_qty.getText().toString().trim()) + 1;
                    et_qty.setText(Integer.toString(i));
                    String dish_id = txt_dish_id.getText().toString().trim();
                    String dish_name = txtName_save.getText().toString().trim();

                    String dish_code = txt_dish_code.getText().toString().trim();
                    String dish_rate = txt_rate.getText().toString().trim();
                    String dish_print_name = txt_dish_print_name.getText().toString().trim();
                    String dish_kitchen_scrn = txt_kitchen_print.getText().toString().trim();
                    String dish_item_print = txt_item_print.getText().toString().trim();
                    String dish_item_mode = txt_item_mode.getText().toString().trim();
                    // The item flag is always sent as an empty string from here.
                    String dish_item_flag = "";

                    Log.d("ssdsdssdssd", "a" + dish_item_mode);
                    // getDish_qty must return a numeric string, or parseInt throws. A stored "5"
                    // leads to an insert with quantity "6".
                    int pres_qty = Integer.parseInt(db.getDish_qty(dish_id));
                    int new_qty = pres_qty + 1;

                    db.insertNote(dish_id, dish_name, dish_code, dish_rate, Integer.toString(new_qty), dish_print_name,
                            dish_kitchen_scrn, dish_item_print, dish_item_flag, dish_item_mode);


                }


            });


        }

        @Override
        public void onClick(View view) {

        }


    }
}
