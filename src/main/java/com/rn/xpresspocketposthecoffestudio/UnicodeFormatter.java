package com.rn.xpresspocketposthecoffestudio;

/**
 * Hex text for the bytes that the printing screens log.
 */
public class UnicodeFormatter {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /** Two lower-case hex digits, e.g. 0x1b gives "1b". */
    public static String byteToHex(byte b) {
        return new String(new char[]{HEX_DIGITS[(b >> 4) & 0x0f], HEX_DIGITS[b & 0x0f]});
    }
}
