package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class extra_ch_adapter_view extends ArrayAdapter<extra_char> {

    DatabaseHelper db;

    //a list to store all the extra charges
    private List<extra_char> sub_catsList;

    //again we need the context to inflate the layout
    private Context mCtx;

    //here we are getting the sub_catsList and context
    //so while creating the object of this adapter class we need to give sub_catsList and context
    public extra_ch_adapter_view(List<extra_char> sub_catsList, Context mCtx) {
        super(mCtx, R.layout.extra_ch_item, sub_catsList);
        this.sub_catsList = sub_catsList;
        this.mCtx = mCtx;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View listViewItem = inflater.inflate(R.layout.extra_ch_item, null, true);

        final TextView txt_ch_id = (TextView) listViewItem.findViewById(R.id.txt_ch_id);
        final TextView txtName = (TextView) listViewItem.findViewById(R.id.txt_ch_name);
        final TextView txt_val = (TextView) listViewItem.findViewById(R.id.txt_ch_val);
        final TextView txtType = (TextView) listViewItem.findViewById(R.id.txt_ch_typ);
        final ImageView img_txt_del = (ImageView) listViewItem.findViewById(R.id.img_txt_del);

        img_txt_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                db = new DatabaseHelper(mCtx);

                String extra_ch_id = txt_ch_id.getText().toString().trim();
                String extra_ch_val = txt_val.getText().toString().trim();
                db.delete_extra_charge_view(extra_ch_id,extra_ch_val);

                Intent in34 = new Intent(getContext(), view_bill.class);
                in34.putExtra("get_local_data","yes");
                in34.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                mCtx.startActivity(in34);
                ((Activity) parent.getContext()).finish();

            }
        });


        //getting the current extra charge
        extra_char country = sub_catsList.get(position);

        //setting the data to textview
        txt_ch_id.setText(""+country.getch_id());
        txtName.setText(country.getName());

        txt_val.setText(country.getch_val());

        return listViewItem;
    }
}
