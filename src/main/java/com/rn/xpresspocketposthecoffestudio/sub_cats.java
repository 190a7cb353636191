/*
 * Holds one subcategory's name and integer id, both set by the constructor and read through
 * getName and getsub_cat_id.
 */
package com.rn.xpresspocketposthecoffestudio;

public class sub_cats {
    int sub_cat_id;
    String sub_cat_name;

    public sub_cats(String sub_cat_name, int sub_cat_id) {
        this.sub_cat_name = sub_cat_name;
        this.sub_cat_id = sub_cat_id;
    }

    public String getName() {
        return this.sub_cat_name;
    }
    public int getsub_cat_id() {
        return sub_cat_id;
    }
}
