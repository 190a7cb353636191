package com.rn.xpresspocketposthecoffestudio;

import android.content.Context;

import com.csnprintersdk.csnio.CSNPOS;

/**
 * Prints the bill that frg_dash left in str_print_data_usb on the USB printer opened through the
 * printer SDK, as ESC/POS bytes.
 */
public class Prints {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_OPENED = -1;
    public static final int RESULT_WRITE_FAILED = -2;
    public static final int RESULT_NOTHING_TO_PRINT = -3;

    /**
     * Sends the bill nCount times: the printer is reset and its print area set to nPrintWidth dots,
     * then the text; after each copy a beep, the cash drawer kick and a paper cut as asked. The
     * content and compression choices only concern pictures, and the bill is text. Returns
     * RESULT_OK or a negative code for ResultCodeToString.
     */
    public static int PrintTicket(Context ctx, CSNPOS pos, int nPrintWidth, boolean bCutter, boolean bDrawer, boolean bBeeper, int nCount, int nPrintContent, int nCompressMethod) {
        String data = frg_dash.str_print_data_usb;
        if (pos == null || pos.GetIO() == null || !pos.GetIO().IsOpened()) {
            return RESULT_NOT_OPENED;
        }
        if (data == null || data.equals("")) {
            return RESULT_NOTHING_TO_PRINT;
        }
        for (int i = 0; i < nCount; i++) {
            if (!write(pos, new byte[]{0x1b, 0x40})
                    || !write(pos, new byte[]{0x1d, 0x57, (byte) (nPrintWidth & 0xff), (byte) ((nPrintWidth >> 8) & 0xff)})
                    || !write(pos, data.getBytes())
                    || !write(pos, PrinterCommands.FEED_LINE)) {
                return RESULT_WRITE_FAILED;
            }
            if (bBeeper && !write(pos, new byte[]{0x1b, 0x42, 0x03, 0x03})) {
                return RESULT_WRITE_FAILED;
            }
            if (bDrawer && !write(pos, new byte[]{0x1b, 0x70, 0x00, 0x19, (byte) 0xfa})) {
                return RESULT_WRITE_FAILED;
            }
            if (bCutter && !write(pos, new byte[]{0x1d, 0x56, 0x01})) {
                return RESULT_WRITE_FAILED;
            }
        }
        return RESULT_OK;
    }

    public static String ResultCodeToString(int code) {
        switch (code) {
            case RESULT_OK:
                return "Printed";
            case RESULT_NOT_OPENED:
                return "Printer not connected";
            case RESULT_WRITE_FAILED:
                return "Write failed";
            case RESULT_NOTHING_TO_PRINT:
                return "Nothing to print";
            default:
                return "Unknown error " + code;
        }
    }

    private static boolean write(CSNPOS pos, byte[] bytes) {
        return pos.GetIO().Write(bytes, 0, bytes.length) == bytes.length;
    }
}
