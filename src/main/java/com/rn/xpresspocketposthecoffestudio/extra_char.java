/*
 * Holds one extra charge's id, name, value and type as passed to the constructor, and returns them
 * through the getters.
 */
package com.rn.xpresspocketposthecoffestudio;

public class extra_char {
    String name;
    int ch_id;
    String val;
    String typ;

    public extra_char(int ch_id, String name, String val,String typ) {
        this.name = name;
        this.ch_id = ch_id;
        this.val = val;
        this.typ = typ;
    }

    public String getName() {
        return name;
    }

    public int getch_id() {
        return ch_id;
    }

    public String getch_typ() {
        return typ;
    }
    public String getch_val() {
        return val;
    }
}
