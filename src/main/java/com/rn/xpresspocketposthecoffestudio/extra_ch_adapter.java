package com.rn.xpresspocketposthecoffestudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class extra_ch_adapter extends ArrayAdapter<extra_char> {

    DatabaseHelper db;

    //a list to store all the extra charges
    private List<extra_char> extraChargeList;

    //again we need the context to inflate the layout
    private Context mCtx;

    //here we are getting the extraChargeList and context
    //so while creating the object of this adapter class we need to give extraChargeList and context
    public extra_ch_adapter(List<extra_char> extraChargeList, Context mCtx) {
        super(mCtx, R.layout.extra_ch_item, extraChargeList);
        this.extraChargeList = extraChargeList;
        this.mCtx = mCtx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View listViewItem = inflater.inflate(R.layout.extra_ch_item, null, true);

        final TextView txt_ch_id = (TextView) listViewItem.findViewById(R.id.txt_ch_id);
        final TextView txtName = (TextView) listViewItem.findViewById(R.id.txt_ch_name);
        final TextView txtVal = (TextView) listViewItem.findViewById(R.id.txt_ch_val);
        final TextView txtType = (TextView) listViewItem.findViewById(R.id.txt_ch_typ);
        final ImageView img_txt_del = (ImageView) listViewItem.findViewById(R.id.img_txt_del);

        img_txt_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                db = new DatabaseHelper(mCtx);
                String extra_ch_id = txt_ch_id.getText().toString().trim();


                db.delete_extra_charge(extra_ch_id);
                db.getAll_local_dishes_for_cart();

            }
        });


        //getting the current extra charge
        extra_char charge = extraChargeList.get(position);

        //setting the data to textview
        txt_ch_id.setText(""+charge.getch_id());
        txtName.setText(charge.getName());

        txtVal.setText(charge.getch_val());

        return listViewItem;
    }
}
