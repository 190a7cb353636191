/*
 * Binds a list of sub_cats to rows of the sub_cat_item layout, showing each subcategory's name and
 * id. The list given to the constructor is passed to ArrayAdapter and also kept for getView's
 * lookups.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class sub_cat_adapter extends ArrayAdapter<sub_cats> {
    private Context mCtx;
    private List<sub_cats> sub_catsList;

    public sub_cat_adapter(List<sub_cats> sub_catsList, Context mCtx) {
        super(mCtx, R.layout.sub_cat_item, sub_catsList);
        this.sub_catsList = sub_catsList;
        this.mCtx = mCtx;
    }

    /**
     * Inflates a fresh row on every call without using convertView, so a background set for one
     * position never carries over to another. Even positions after 0 get list_bg, which stripes
     * rows 2, 4 and 6; the int id is shown by string concatenation.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        View listViewItem = inflater.inflate(R.layout.sub_cat_item, null, true);
        LinearLayout lay_container = (LinearLayout) listViewItem.findViewById(R.id.lay_container);

        TextView sub_cat_id = (TextView) listViewItem.findViewById(R.id.sub_cat_id);
        TextView sub_cat_name = (TextView) listViewItem.findViewById(R.id.sub_cat_name);
        if (position != 0) {
            if (position % 2 == 0) {
                lay_container.setBackgroundResource(R.drawable.list_bg);
            }
        }
        sub_cats s = sub_catsList.get(position);
        sub_cat_name.setText(s.getName());
        sub_cat_id.setText("" + s.getsub_cat_id());
        return listViewItem;
    }
}
