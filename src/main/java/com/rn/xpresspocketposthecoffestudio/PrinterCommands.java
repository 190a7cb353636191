package com.rn.xpresspocketposthecoffestudio;

/**
 * ESC/POS command bytes sent to the receipt printers.
 */
public class PrinterCommands {
    /** LF: print the buffer and feed one line. */
    public static final byte[] FEED_LINE = {10};
}
