package com.rn.xpresspocketposthecoffestudio;

/**
 * A spinner item: the shown string, its id as tag, and one more value the callers pass along.
 */
public class StringWithTag {
    public String string;
    public Object tag;
    public Object tag2;

    public StringWithTag(String string, Object tag, Object tag2) {
        this.string = string;
        this.tag = tag;
        this.tag2 = tag2;
    }

    @Override
    public String toString() {
        return string;
    }
}
