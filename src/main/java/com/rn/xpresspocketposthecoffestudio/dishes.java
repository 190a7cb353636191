/*
 * Holds one dish's name, id, code, rate and quantity as strings, set once through the constructor
 * and read back through getters; the list adapter reads name, code, rate and id to fill each row.
 */
package com.rn.xpresspocketposthecoffestudio;

public class dishes {
    String dish_name;
    String dish_id;
    String dish_code;
    String rate;
    String qty;


    public dishes(String name, String dish_id,String dish_code,String dish_rate, String qty) {
        this.dish_name=name;
        this. dish_id=dish_id;
        this. dish_code=dish_code;
        this. rate = dish_rate;
        this. qty= qty;
    }

    public String getName() {
        return dish_name;
    }

    public String getdish_id() {
        return dish_id;
    }


     public String getdis_code() {
        return dish_code;
    }


     public String getdish_rate() {
        return rate;
    }
    public String getdish_qty() {
        return qty;
    }
}
