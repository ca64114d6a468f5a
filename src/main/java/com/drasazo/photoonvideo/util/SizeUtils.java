package com.drasazo.photoonvideo.util;

/**
 * Size of w x h fitted inside maxW x maxH with its aspect kept, scaled up or down. For example,
 * 1920x1080 inside 1080x1500 gives 1080x607.
 */
public class SizeUtils {
    /**
     * This is w scaled to maxH and capped at maxW: 1920 * 1500 / 1080 = 2666, so the result is
     * 1080.
     */
    public static int getSizeWidth(int maxW, int maxH, int w, int h) {
        return (int) Math.min(maxW, (double) w * maxH / h);
    }

    /**
     * 1080 * 1080 / 1920 = 607.5, which truncates to 607.
     */
    public static int getSizeHeight(int maxW, int maxH, int w, int h) {
        return (int) Math.min(maxH, (double) h * maxW / w);
    }
}
