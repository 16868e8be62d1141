package com.dravoza.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BitmapUtils {
    /**
     * Returns the fraction (0 to 1) of raw pixel-buffer bytes equal at the same offset. Null,
     * differently sized or differently configured bitmaps give 0. For example, two ARGB_8888 2x1
     * bitmaps (8 bytes) differing in one byte give 7/8 = 0.875.
     */
    public static float compareEquivalence(Bitmap bmp1, Bitmap bmp2) {
        if (bmp1 == null || bmp2 == null || bmp1.getWidth() != bmp2.getWidth() || bmp1.getHeight() != bmp2.getHeight()
                || bmp1.getConfig() != bmp2.getConfig()) {
            return 0.0f;
        }
        ByteBuffer buffer = ByteBuffer.allocate(bmp1.getHeight() * bmp1.getRowBytes());
        bmp1.copyPixelsToBuffer(buffer);
        ByteBuffer buffer2 = ByteBuffer.allocate(bmp2.getHeight() * bmp2.getRowBytes());
        bmp2.copyPixelsToBuffer(buffer2);
        byte[] array = buffer.array();
        byte[] array2 = buffer2.array();
        int length = array.length;
        int equalCount = 0;
        for (int i = 0; i < length; i++) {
            if (array[i] == array2[i]) {
                equalCount++;
            }
        }
        return (float) equalCount / length;
    }
    /**
     * The fraction of pixels whose alpha byte, the last of each ARGB_8888 pixel's four buffer
     * bytes, is zero. An empty buffer yields 0/0, which is NaN.
     */
    public static float getTransparentPixelPercent(Bitmap sticker) {
        if (sticker == null) {
            return 0.0f;
        }
        ByteBuffer buffer = ByteBuffer.allocate(sticker.getHeight() * sticker.getRowBytes());
        sticker.copyPixelsToBuffer(buffer);
        byte[] array = buffer.array();
        int length = array.length;
        int transparentCount = 0;
        for (int i = 3; i < length; i += 4) {
            if (array[i] == 0) {
                transparentCount++;
            }
        }
        return (float) transparentCount / (length / 4);
    }
}
