package com.rn.xpresspocketposthecoffestudio;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a picture (the bill logo) into the ESC/POS raster command that prints it.
 */
public class Utils {

    /**
     * GS v 0: the width in bytes and the height in dots, then one bit a dot, eight dots a byte,
     * the leftmost dot in the high bit. A dot is black when its pixel is dark and not transparent.
     */
    public static byte[] decodeBitmap(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int bytesPerRow = (width + 7) / 8;
        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1d;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        command[4] = (byte) (bytesPerRow & 0xff);
        command[5] = (byte) ((bytesPerRow >> 8) & 0xff);
        command[6] = (byte) (height & 0xff);
        command[7] = (byte) ((height >> 8) & 0xff);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bmp.getPixel(x, y);
                int grey = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                if (Color.alpha(pixel) > 127 && grey < 128) {
                    command[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return command;
    }
}
