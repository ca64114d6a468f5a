/*
 * Computes the offsets that center one rectangle inside another with its ratio kept, and clamps a
 * position so an item stays within a range.
 */
package com.drasazo.photoonvideo.util;

public class NumbUtils {
    public static int getXPosition(float width1, float height1, float width2, float height2) {
        if (width1 / height1 < width2 / height2)
            return 0;
        float scale = height1 / height2;

        return ((int) width1 - (int) (width2 * scale)) / 2;
    }

    public static int getYPosition(float width1, float height1, float width2, float height2) {
        if (width1 / height1 < width2 / height2) {
            float scale = width1 / width2;
            return ((int) height1 - (int) (height2 * scale)) / 2;
        }

        return 0;
    }

    public static float fixPos(float pos, float max, float bitmapMax) {
        if (pos < 0) pos = 0;
        // When bitmapMax exceeds max, this check wins and the result is negative.
        if (pos + bitmapMax > max) pos = max - bitmapMax;

        return pos;
    }
}
