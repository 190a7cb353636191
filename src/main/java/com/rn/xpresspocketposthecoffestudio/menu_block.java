/*
 * Holds one menu item as strings, set once by the constructor and read back through getters; it
 * does no parsing or checking, so values keep whatever form the caller passed.
 */
package com.rn.xpresspocketposthecoffestudio;

public class menu_block {

    public String MenuID, MenuName, MenuQty, Status, MenuRate,MenuCode,MenuAlis ,print_nm,img,kitchen_screen,item_print,item_mode;



    /**
     * All arguments are positional strings, so their order matters, and the image comes before the
     * print name here: new menu_block(id, name, qty, rate, code, alias, img, printName,
     * kitchenScreen, itemPrint, itemMode).
     */
    public menu_block( String menu_id,String menu_name,String menu_qty, String menu_rate, String menu_code,String menu_alis,String menu_img,String menu_print_nm,String menu_kitchen_screen,String menu_item_print,String menu_item_mode) {

        this.MenuID = menu_id;
        this.MenuName = menu_name;
        this.MenuQty = menu_qty;
        this.Status = Status;
        this.MenuRate = menu_rate;
        this.MenuCode = menu_code;
        this.MenuAlis = menu_alis;
        this.print_nm = menu_print_nm;
        this.img = menu_img;
        this.kitchen_screen = menu_kitchen_screen;
        this.item_print = menu_item_print;
        this.item_mode = menu_item_mode;

    }

    public String getMenuName(){
        return MenuName;

    }

    public String getMenu_id(){
        return MenuID;

    }

    public String getMenuRate(){
        return MenuRate;

    }

    public String getMenuQty(){
        return MenuQty;

    }
    /**
     * Getter names do not follow the field names; for example, getMenuimg returns img and
     * getMenuprint_name returns print_nm.
     */
    public String getMenuimg(){
        return img;

    }
    public String getMenuCode(){
        return MenuCode;

    }
    public String getMenuAlis(){
        return MenuAlis;

    }

    public String getMenuprint_name(){
        return print_nm;

    }

    public String getdish_kitchen_screen(){
        return kitchen_screen;

    }

    public String getdish_item_print(){
        return item_print;

    }

    public String getdish_item_mode(){
        return item_mode;

    }

}
