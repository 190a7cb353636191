/*
 * Shows outlets as tappable blocks in a RecyclerView and keeps the chosen outlet in the login
 * preferences held by splash. Binding fills a block's name, id and status, and highlights the
 * block when its position matches the stored outlet_pos. A tap highlights only that block, stores
 * its id, name and position, and then reloads the dashboard's dish list for that outlet. The two
 * static lists pair each block layout with its name view at the same index, so a tap can repaint
 * every registered block.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DashBoardAdapter extends RecyclerView.Adapter<DashBoardAdapter.MyViewHolder> {
    private List<outlet_block> BlockList;
    private Context context;

    /**
     * Holds one block's views; the id view's text is what a tap stores as outlet_id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder   implements  View.OnClickListener {
        public TextView outlet_name,outlet_id,txt_outlet_status;
        RelativeLayout lay_outlet;
        public MyViewHolder(View view) {

            super(view);
            outlet_name = (TextView) view.findViewById(R.id.outlet_name);
            lay_outlet = (RelativeLayout) view.findViewById(R.id.lay_outlet);
            txt_outlet_status = (TextView) view.findViewById(R.id.txt_outlet_status);
            outlet_id = (TextView) view.findViewById(R.id.outlet_id);
            final int position = getAdapterPosition();
            lay_outlet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects the row's current place
                    // after recycling; tapping the third row stores "2" as outlet_pos.
                    final int clickedpos =  getAdapterPosition();
                    Log.d("clickedpos",clickedpos+"");
                    final String outlets  = outlet_id.getText().toString().trim();
                    String outlet_nam  = outlet_name.getText().toString().trim();

                    Log.d("clickedpos_outlet",outlets+"");
                    Log.d("clickedpos_all",all_blocks.size()+"");
                    // Highlight the clicked outlet and reset all others
                    for(int i=0;i<all_blocks.size();i++){

                        // Blocks are matched by reference, so only the tapped holder's layout gets
                        // the highlight and every other registered block is reset.
                        if(all_blocks.get(i)==lay_outlet){
                            Log.d("clickedd","ss");
                            all_blocks.get(i).setBackgroundColor(Color.parseColor("#0f70b7"));
                            all_ot_names.get(i).setTextColor(Color.WHITE);
                        }else {

                            all_blocks.get(i).setBackgroundColor(Color.TRANSPARENT);
                            all_ot_names.get(i).setTextColor(Color.BLACK);
                        }
                    }


                    splash.loginPrefsEditor.putString("outlet_id", outlets);
                    splash.loginPrefsEditor.putString("outlet_name", outlet_nam);
                    splash.loginPrefsEditor.putString("outlet_pos",clickedpos+"");
                    // commit() writes the preferences synchronously, before the dish reload is
                    // queued.
                    splash.loginPrefsEditor.commit();
                    // The Handler is created on the UI thread during the click, so the reload runs
                    // there on a later loop pass, after this click returns. It builds a new
                    // Menu_Adapter on DatabaseHelper.Menu_List and puts it on the dashboard's menu
                    // list.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {

                            new DatabaseHelper(context).getAll_local_dishes(outlets);
                            frg_dash.menu_adapter = new Menu_Adapter(context, DatabaseHelper.Menu_List);
                            frg_dash.RecyclerView_menues.setAdapter(frg_dash.menu_adapter);

                        }
                    });


                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                }
            });

        }
        @Override
        public void onClick(View v) {
        }
    }
    /**
     * Shared by every adapter instance; entries are added together in onBindViewHolder, so index i
     * of both lists belongs to the same block.
     */
    static List<RelativeLayout> all_blocks=new ArrayList<>();
    static List<TextView> all_ot_names=new ArrayList<>();
    public DashBoardAdapter(Context context,List<outlet_block> BlockList){
        this.context = context;
        this.BlockList = BlockList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.outlet_block, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        outlet_block c = BlockList.get(position);
        holder.outlet_name.setText(c.getOutletName());
        Log.d("outletid",c.getOutlet_id());

        holder.outlet_id.setText(c.getOutlet_id());
        holder.txt_outlet_status.setText(c.getOutlet_status());
        // The contains check registers each holder once, even though RecyclerView binds the same
        // holder to many positions.
        if (!all_blocks.contains(holder.lay_outlet)) {
            all_blocks.add(holder.lay_outlet);
            all_ot_names.add(holder.outlet_name);
        }
        final String outlets = splash.loginPreferences.getString("outlet_id", "");
        String pos = splash.loginPreferences.getString("outlet_pos", "");
        String posss = Integer.toString(position);
        final String outlet_ids  = holder.outlet_id.getText().toString().trim();
        String outlet_nam  = holder.outlet_name.getText().toString().trim();
        Log.d("rc_out",position+"");
        // Positions are compared as strings: a stored "2" highlights the block at position 2, and
        // an empty stored value matches no position.
        if (posss.equals(pos)) {
            holder.lay_outlet.setBackgroundColor(Color.parseColor("#0f70b7"));
            holder.outlet_name.setTextColor(Color.WHITE);
        } else {
            holder.lay_outlet.setBackgroundColor(Color.TRANSPARENT);
            holder.outlet_name.setTextColor(Color.BLACK);
        }

        // Default to the first bound outlet when none has been chosen yet
        if (outlets.equals("") || outlets.isEmpty()) {

            // Only outlet_id and outlet_name are set here, not outlet_pos, so this default block
            // is not highlighted; once this commit stores a non-empty id, later binds skip the
            // branch.
            splash.loginPrefsEditor.putString("outlet_id", outlet_ids);
            splash.loginPrefsEditor.putString("outlet_name", outlet_nam);
            splash.loginPrefsEditor.commit();

        }


    }
    @Override
    public int getItemCount() {
        return BlockList.size();
    }

}
