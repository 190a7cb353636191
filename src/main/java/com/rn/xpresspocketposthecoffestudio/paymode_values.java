package com.rn.xpresspocketposthecoffestudio;

/**
 * A paymode spinner item: the shown name, the paymode id as tag, its mode type id and whether a
 * customer name and mobile number are mandatory for it ("1") or not. The three last constructor
 * values are passed as "0" by every caller and are not kept.
 */
public class paymode_values {
    public String string;
    public Object tag;
    public String Modetypeid;
    public String name_mandetory;
    public String mobile_mandetory;

    public paymode_values(String string, Object tag, String Modetypeid, String name_mandetory, String mobile_mandetory,
                          String value1, String value2, String value3) {
        this.string = string;
        this.tag = tag;
        this.Modetypeid = Modetypeid;
        this.name_mandetory = name_mandetory;
        this.mobile_mandetory = mobile_mandetory;
    }

    @Override
    public String toString() {
        return string;
    }
}
