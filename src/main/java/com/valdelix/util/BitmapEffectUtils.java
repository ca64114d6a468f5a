/*
 * Makes a filtered copy of a bitmap in one of two ways. Colour effects build a ColorMatrix and
 * pass it to applyColorMatrix, which draws the source through that filter. Blur and sharpen read
 * the pixels into an int array, work on the array and write the result into a fresh ARGB_8888
 * bitmap.
 */
package com.valdelix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Photo filters. Each returns a new bitmap and leaves the input untouched; null in, null out.
 */
public class BitmapEffectUtils {

    /**
     * effect: 0 original, 1 black and white, 2 blur, 3 sunshine, 4 sharpen, 5 sepia, 6 nostalgic,
     * 7 negative; any other value gives a plain copy, as 0 does.
     */
    public static Bitmap getBitmapEffect(Context context, Bitmap bitmap, int effect) {
        // Returning here means the default copy below is never called on null.
        if (bitmap == null) return null;
        switch (effect) {
            case 1:
                return toBlackWhite(bitmap);
            case 2:
                return toBlur(context, bitmap, 10);
            case 3:
                return toSunshine(bitmap);
            case 4:
                return toSharpen(bitmap);
            case 5:
                return toSepia(bitmap);
            case 6:
                return toNostalgic(bitmap);
            case 7:
                return toNegative(bitmap);
            default:
                // A mutable ARGB_8888 copy, so callers get a fresh bitmap even when no filter is
                // applied.
                return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    public static Bitmap toBlackWhite(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        return applyColorMatrix(bitmap, matrix);
    }

    public static Bitmap toSepia(Bitmap bitmap) {
        // Each row mixes the input red, green and blue into one output channel. White becomes 255,
        // 255, 239: the first two rows sum above 1 and clamp to 255, while 0.937 of 255 rounds to
        // 239.
        return applyColorMatrix(bitmap, new ColorMatrix(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /**
     * Half the colour, a warm cast and lifted blacks, like a faded print.
     */
    public static Bitmap toNostalgic(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0.5f);
        // postConcat applies this tint after the halved saturation. A grey pixel 100, 100, 100
        // stays grey and then becomes 120, 105, 80.
        matrix.postConcat(new ColorMatrix(new float[]{
                0.9f, 0, 0, 0, 30,
                0, 0.85f, 0, 0, 20,
                0, 0, 0.7f, 0, 10,
                0, 0, 0, 1, 0}));
        return applyColorMatrix(bitmap, matrix);
    }

    /**
     * Brighter and warmer.
     */
    public static Bitmap toSunshine(Bitmap bitmap) {
        // Red and green are scaled up and offset, and blue is scaled down; for example 200, 200,
        // 200 becomes 250, 235, 180.
        return applyColorMatrix(bitmap, new ColorMatrix(new float[]{
                1.15f, 0, 0, 0, 20,
                0, 1.1f, 0, 0, 15,
                0, 0, 0.9f, 0, 0,
                0, 0, 0, 1, 0}));
    }

    public static Bitmap toNegative(Bitmap bitmap) {
        // Each colour channel becomes 255 minus itself, so 200 turns into 55, and alpha is kept.
        return applyColorMatrix(bitmap, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    /**
     * A box blur over (2 * radius + 1) pixels, run along the rows and then the columns.
     */
    public static Bitmap toBlur(Context context, Bitmap bitmap, int radius) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // The first pass runs along each row, with step 1 and the next row width away, reading
        // pixels and writing temp.
        boxBlur(pixels, temp, width, height, radius, 1, width);
        // The second pass runs down each column, with step width and the next column 1 away,
        // writing from temp back into pixels, which the result is built from.
        boxBlur(temp, pixels, height, width, radius, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with its neighbours along one direction, keeping a running sum per
     * channel; step moves along a line and lineStep to the next line. Edges repeat the border
     * pixel.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            // Primes the sum for position 0. Clamped indices count the first pixel radius extra
            // times, so radius 1 over 10, 20, 30 gives 10 + 10 + 20 = 40.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, 0, length - 1) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                // Writes the average for i, then slides the window by dropping i - radius and
                // adding i + radius + 1. Continuing the example, the outputs are 13, 20 and 26,
                // because integer division truncates.
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int pOut = in[start + clamp(i - radius, 0, length - 1) * step];
                int pIn = in[start + clamp(i + radius + 1, 0, length - 1) * step];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
                g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
                b += (pIn & 0xFF) - (pOut & 0xFF);
            }
        }
    }

    /**
     * The 3x3 kernel 0 -1 0 / -1 5 -1 / 0 -1 0; the border pixels are kept as they are.
     */
    public static Bitmap toSharpen(Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The clone keeps the border rows and columns as they are. Reads still come from pixels,
        // so each pixel is sharpened from unsharpened neighbours.
        int[] result = pixels.clone();
        // An image under 3 pixels wide or high skips these loops and comes back as a plain copy.
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int i = y * width + x;
                int c = pixels[i];
                int[] around = {pixels[i - width], pixels[i + width], pixels[i - 1], pixels[i + 1]};
                // Alpha is taken from the centre pixel, and the shift loop then fills blue, green
                // and red at shifts 0, 8 and 16.
                int color = c & 0xFF000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    // For example, a centre of 100 with neighbours of 90 gives 500 - 360 = 140.
                    // Neighbours of 20 give 420, which is clamped to 255.
                    int value = 5 * ((c >> shift) & 0xFF);
                    for (int p : around) {
                        value -= (p >> shift) & 0xFF;
                    }
                    color |= clamp(value, 0, 255) << shift;
                }
                result[i] = color;
            }
        }
        Bitmap sharpened = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        sharpened.setPixels(result, 0, width, 0, 0, width, height);
        return sharpened;
    }

    private static Bitmap applyColorMatrix(Bitmap bitmap, ColorMatrix matrix) {
        if (bitmap == null) return null;
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Drawing at 0, 0 onto a bitmap of the same size passes every pixel through the matrix.
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
