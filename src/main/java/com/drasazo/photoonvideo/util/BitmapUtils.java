/*
 * Bitmap and path helpers for image editing: cutting a transparent hole into a copy, cropping the
 * area under a brush, mirroring, masking with a path and fitting a path into a box. The methods
 * share no state. makeRestore alone combines others, using copy, resizeBitmap and NumbUtils.fixPos
 * to keep its crop inside the source. Note that copy recycles an immutable input, so makeRestore's
 * caller loses that bitmap.
 */
package com.drasazo.photoonvideo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

public class BitmapUtils {
    
    public static int MASK_MIN_SIZE = 8;

    /**
     * Returns a bitmap of source's size in which the rectangle of bitmap's size at (left, top)
     * stays transparent and everything around it is copied from source. It draws up to four
     * strips: full-height columns left and right of the hole, and pieces above and below it within
     * the hole's columns. Each branch skips the strips whose width or height would be zero, since
     * Bitmap.createBitmap rejects zero sizes. A combination with no branch, such as a negative
     * left or a hole past the source edge, returns the blank bitmap.
     */
    public static Bitmap makeTransparent(Bitmap source, Bitmap bitmap, int left, int top) {
        // A new ARGB_8888 bitmap starts fully transparent, which is what leaves the undrawn hole
        // transparent.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // All four strips exist. For a 100x80 source and a 20x10 hole at (30, 40): bot1 is 30x80
        // at x 0, bot2 is 20x40 at (30, 0), bot3 is 50x80 at x 50, and bot4 is 20x30 at (30, 50).
        if (left > 0 && top > 0 && left + bitmap.getWidth() < source.getWidth() && top + bitmap.getHeight() < source.getHeight()) {
            Bitmap bot1 = Bitmap.createBitmap(source, 0, 0, left, source.getHeight());
            Bitmap bot2 = Bitmap.createBitmap(source, left, 0, bitmap.getWidth(), top);
            Bitmap bot3 = Bitmap.createBitmap(source, left + bitmap.getWidth(), 0, source.getWidth() - (left + bitmap.getWidth()), source.getHeight());
            Bitmap bot4 = Bitmap.createBitmap(source, left, top + bitmap.getHeight(), bitmap.getWidth(), source.getHeight() - (top + bitmap.getHeight()));
            canvas.drawBitmap(bot1, 0, 0, new Paint());
            canvas.drawBitmap(bot2, left, 0, new Paint());
            canvas.drawBitmap(bot3, left + bitmap.getWidth(), 0, new Paint());
            canvas.drawBitmap(bot4, left, top + bitmap.getHeight(), new Paint());
        } else if (left == 0 && top > 0 && left + bitmap.getWidth() < source.getWidth() && top + bitmap.getHeight() < source.getHeight()) {
            Bitmap bot2 = Bitmap.createBitmap(source, left, 0, bitmap.getWidth(), top);
            Bitmap bot3 = Bitmap.createBitmap(source, left + bitmap.getWidth(), 0, source.getWidth() - (left + bitmap.getWidth()), source.getHeight());
            Bitmap bot4 = Bitmap.createBitmap(source, left, top + bitmap.getHeight(), bitmap.getWidth(), source.getHeight() - (top + bitmap.getHeight()));
            canvas.drawBitmap(bot2, left, 0, new Paint());
            canvas.drawBitmap(bot3, left + bitmap.getWidth(), 0, new Paint());
            canvas.drawBitmap(bot4, left, top + bitmap.getHeight(), new Paint());
        } else if (left > 0 && top == 0 && left + bitmap.getWidth() < source.getWidth() && top + bitmap.getHeight() < source.getHeight()) {
            Bitmap bot1 = Bitmap.createBitmap(source, 0, 0, left, source.getHeight());
            Bitmap bot3 = Bitmap.createBitmap(source, left + bitmap.getWidth(), 0, source.getWidth() - (left + bitmap.getWidth()), source.getHeight());
            Bitmap bot4 = Bitmap.createBitmap(source, left, top + bitmap.getHeight(), bitmap.getWidth(), source.getHeight() - (top + bitmap.getHeight()));
            canvas.drawBitmap(bot1, 0, 0, new Paint());
            canvas.drawBitmap(bot3, left + bitmap.getWidth(), 0, new Paint());
            canvas.drawBitmap(bot4, left, top + bitmap.getHeight(), new Paint());
        } else if (left > 0 && top > 0 && left + bitmap.getWidth() == source.getWidth() && top + bitmap.getHeight() < source.getHeight()) {
            Bitmap bot1 = Bitmap.createBitmap(source, 0, 0, left, source.getHeight());
            Bitmap bot2 = Bitmap.createBitmap(source, left, 0, bitmap.getWidth(), top);
            Bitmap bot4 = Bitmap.createBitmap(source, left, top + bitmap.getHeight(), bitmap.getWidth(), source.getHeight() - (top + bitmap.getHeight()));
            canvas.drawBitmap(bot1, 0, 0, new Paint());
            canvas.drawBitmap(bot2, left, 0, new Paint());
            canvas.drawBitmap(bot4, left, top + bitmap.getHeight(), new Paint());
        } else if (left > 0 && top > 0 && left + bitmap.getWidth() < source.getWidth() && top + bitmap.getHeight() == source.getHeight()) {
            Bitmap bot1 = Bitmap.createBitmap(source, 0, 0, left, source.getHeight());
            Bitmap bot2 = Bitmap.createBitmap(source, left, 0, bitmap.getWidth(), top);
            Bitmap bot3 = Bitmap.createBitmap(source, left + bitmap.getWidth(), 0, source.getWidth() - (left + bitmap.getWidth()), source.getHeight());
            canvas.drawBitmap(bot1, 0, 0, new Paint());
            canvas.drawBitmap(bot2, left, 0, new Paint());
            canvas.drawBitmap(bot3, left + bitmap.getWidth(), 0, new Paint());
        } else if (left == 0 && top == 0 && left + bitmap.getWidth() < source.getWidth() && top + bitmap.getHeight() < source.getHeight()) {
            Bitmap bot3 = Bitmap.createBitmap(source, left + bitmap.getWidth(), 0, source.getWidth() - (left + bitmap.getWidth()), source.getHeight());
            Bitmap bot4 = Bitmap.createBitmap(source, left, top + bitmap.getHeight(), bitmap.getWidth(), source.getHeight() - (top + bitmap.getHeight()));
            canvas.drawBitmap(bot3, left + bitmap.getWidth(), 0, new Paint());
            canvas.drawBitmap(bot4, left, top + bitmap.getHeight(), new Paint());
        } else if (left > 0 && top == 0 && left + bitmap.getWidth() == source.getWidth() && top + bitmap.getHeight() < source.getHeight()) {
            Bitmap bot1 = Bitmap.createBitmap(source, 0, 0, left, source.getHeight());
            Bitmap bot4 = Bitmap.createBitmap(source, left, top + bitmap.getHeight(), bitmap.getWidth(), source.getHeight() - (top + bitmap.getHeight()));
            canvas.drawBitmap(bot1, 0, 0, new Paint());
            canvas.drawBitmap(bot4, left, top + bitmap.getHeight(), new Paint());
        } else if (left > 0 && top > 0 && left + bitmap.getWidth() == source.getWidth() && top + bitmap.getHeight() == source.getHeight()) {
            Bitmap bot1 = Bitmap.createBitmap(source, 0, 0, left, source.getHeight());
            Bitmap bot2 = Bitmap.createBitmap(source, left, 0, bitmap.getWidth(), top);
            canvas.drawBitmap(bot1, 0, 0, new Paint());
            canvas.drawBitmap(bot2, left, 0, new Paint());
        } else if (left == 0 && top > 0 && left + bitmap.getWidth() < source.getWidth() && top + bitmap.getHeight() == source.getHeight()) {
            Bitmap bot2 = Bitmap.createBitmap(source, left, 0, bitmap.getWidth(), top);
            Bitmap bot3 = Bitmap.createBitmap(source, left + bitmap.getWidth(), 0, source.getWidth() - (left + bitmap.getWidth()), source.getHeight());
            canvas.drawBitmap(bot2, left, 0, new Paint());
            canvas.drawBitmap(bot3, left + bitmap.getWidth(), 0, new Paint());
        }
        return result;
    }

    /**
     * fix location restore
     */
    public static Bitmap makeRestore(Bitmap source, Bitmap bitmapBrush, int px, int py) {
        // Returns the part of source under the brush, a w by h crop whose top-left is (px, py)
        // clamped into the source. A mutable source is used as is, while an immutable one is
        // copied and then recycled, so the caller must not use it after this call.
        Bitmap result = copy(source);
        result.setHasAlpha(true);

        // A brush larger than the source on either side is shrunk to fit inside it with its ratio
        // kept, so fixPos never yields a negative origin.
        if (bitmapBrush.getWidth() > source.getWidth() || bitmapBrush.getHeight() > source.getHeight()) {
            bitmapBrush = resizeBitmap(bitmapBrush, source.getWidth(), source.getHeight());
        }
        // Width and height are read after the resize, so the crop below stays inside the source.
        int w = bitmapBrush.getWidth();
        int h = bitmapBrush.getHeight();
        // fixPos clamps into 0 to size minus brush size: with a 100-wide source and a 30-wide
        // brush, px -5 becomes 0 and px 90 becomes 70.
        int top = (int) NumbUtils.fixPos(py, source.getHeight(), bitmapBrush.getHeight());
        int left = (int) NumbUtils.fixPos(px, source.getWidth(), bitmapBrush.getWidth());
        Log.e("TAG", "source Size: " + "w" + source.getWidth() + " h:" + source.getHeight());

        Matrix m = new Matrix();

        m.setRotate(-45);

        // Crops w by h from the result at the clamped origin.
        Bitmap scaleBitmapBrush = Bitmap.createBitmap(result, left, top, w, h);
        Canvas scaleCanvas = new Canvas(scaleBitmapBrush);
        Rect rect = scaleCanvas.getClipBounds();
        rect.inset((px >= 0) ? 0 : px, (py >= 0) ? 0 : py);
        scaleCanvas.clipRect(rect);

        return scaleBitmapBrush;
    }

    /**
     * Scales the side that meets its target first and keeps the aspect ratio with integer
     * division, so the result fits inside both. For example, 400x200 into 100x100 gives 100x50.
     */
    private static Bitmap resizeBitmap(Bitmap bitmap, int destWidth, int destHeight) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Compares w/h with destWidth/destHeight by cross-multiplying. A source wider than the
        // target ratio is fitted by width, otherwise by height.
        if (w * destHeight > h * destWidth) {
            int newH = (h * destWidth) / w;
            bitmap = Bitmap.createScaledBitmap(bitmap, destWidth, newH, false);
        } else {
            int newW = (w * destHeight) / h ;
            bitmap = Bitmap.createScaledBitmap(bitmap, newW, destHeight, false);
        }

        return bitmap;
    }

    /**
     * Returns a bitmap that can be drawn on. A mutable input comes back as the same object, so
     * changes reach the caller. An immutable input is copied to ARGB_8888 and the input is
     * recycled, freeing its pixels.
     */
    private static Bitmap copy(Bitmap scaleBitmap) {
        if (!scaleBitmap.isMutable()) {
            Bitmap mutableCopy = scaleBitmap.copy(Bitmap.Config.ARGB_8888, true);
            scaleBitmap.recycle();
            scaleBitmap = mutableCopy;
        }

        return scaleBitmap;
    }

    /**
     * Returns a mirrored copy: left to right when horizontal is true, otherwise top to bottom.
     */
    public static Bitmap flipBitmap(Bitmap src, boolean horizontal) {
        Matrix matrix = new Matrix();

        if (horizontal) { // Horizontal Flip
            // Scaling by -1 maps x to -x, and translating by the width shifts it back, so a pixel
            // at x lands at width minus x; with width 100, x 10 ends at 90.
            matrix.setScale(-1, 1);
            matrix.postTranslate(src.getWidth(), 0);
        } else {
            matrix.setScale(1, -1);
            matrix.postTranslate(0, src.getHeight());
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Returns a same-size bitmap holding only the pixels of bitmap that lie inside path, with
     * everything outside transparent.
     */
    public static Bitmap getCroppedBitmap(Bitmap bitmap, Path path) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        final int color = 0xff000000;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(color);
        // The path is painted opaque to act as the mask; only its alpha matters.
        canvas.drawPath(path, paint);

        // SRC_IN keeps each drawn pixel scaled by the alpha already on the canvas. Pixels outside
        // the path vanish, and anti-aliased edges stay partly transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return result;
    }

    /**
     * Returns a copy of path, scaled evenly and centered to fit a width by height box at the
     * origin, and leaves the input unchanged. Bounds of 50x100 in a 200x200 box scale by 2 to
     * 100x200 and shift to run from x 50 to 150.
     */
    public static Path resizePath(Path path, float width, float height) {
        RectF dst = new RectF(0, 0, width, height);
        Path result = new Path(path);
        RectF rectF = new RectF();
        result.computeBounds(rectF, true);
        Matrix m = new Matrix();
        m.setRectToRect(rectF, dst, Matrix.ScaleToFit.CENTER);
        result.transform(m);
        return result;
    }
}
