/*
 * Builds the navigation drawer rows. Each row is inflated from the given layout, and its label is
 * picked by list position, from 0 for Home to 9 for Paymode.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {

    Context mContext;
    int layoutResourceId;
    DataModel data[] = null;

    public DrawerItemCustomAdapter(Context mContext, int layoutResourceId, DataModel[] data) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The context must be an Activity, because the inflater comes from the cast. A new view is
        // inflated on every call and convertView is not reused.
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        View listItem = inflater.inflate(layoutResourceId, parent, false);

        ImageView imageViewIcon = (ImageView)listItem.findViewById(R.id.imageViewIcon);
        TextView textViewName = (TextView)listItem.findViewById(R.id.textViewName);


        // Any position above 9 keeps the text that the row layout already contains.
        if(position==0)
        {
            textViewName.setText("Home");
        }
        if(position==1)
        {
            textViewName.setText("Outlet");
        }
        if(position==2)
        {
            textViewName.setText("Menu Group");
        }
        if(position==3)
        {
            textViewName.setText("Table");
        }
        if(position==4)
        {
            textViewName.setText("Tax Group");
        }
        if(position==5)
        {
            textViewName.setText("Item Group");
        }
        if(position==6)
        {
            textViewName.setText("Menu Kitchen Category");
        }
        if(position==7)
        {
            textViewName.setText("Menu Sub Category");
        }
        if(position==8)
        {
            textViewName.setText("Sale Menu");
        }
        if(position==9)
        {
            textViewName.setText("Paymode");
        }

        DataModel folder = data[position];



        return listItem;
    }

}
