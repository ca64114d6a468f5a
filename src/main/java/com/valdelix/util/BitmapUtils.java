package com.valdelix.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {

    /**
     * Decodes the file so that its longer side is at most maxSize, turned upright by its EXIF
     * orientation; null when the file can't be decoded.
     */
    public static Bitmap createBitmapRightOrientation(String path, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only pass reads the size without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            // An unknown size means the file can't be decoded as an image.
            if (longer <= 0) return null;

            // Halve while the decoded image stays at least maxSize, then scale the rest exactly.
            options.inSampleSize = 1;
            // For example, with a longer side of 4000 and maxSize 1080, 4000 / 2 = 2000 still fits
            // but 4000 / 4 = 1000 doesn't. That gives a sample size of 2, decodes at 2000, and the
            // matrix then scales by 0.54.
            while (longer / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) return null;

            Matrix matrix = new Matrix();
            int decodedLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // Scales only downward, so a smaller image is never enlarged.
            if (decodedLonger > maxSize) {
                float scale = (float) maxSize / decodedLonger;
                matrix.postScale(scale, scale);
            }
            // Only rotations are applied; mirrored EXIF orientations fall through unchanged.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
            // With nothing to change, the decoded bitmap is returned without a copy.
            if (matrix.isIdentity()) return bitmap;
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * A centre-cropped square thumbnail whose side is the screen width divided by divisor, e.g. a
     * tenth of the screen for a timeline block; null in, null out.
     */
    public static Bitmap createBitmapSquare(Activity activity, Bitmap bitmap, int divisor) {
        if (bitmap == null) return null;
        // The side is at least 1 even when divisor exceeds the width; for example, width 1080 with
        // divisor 10 gives 108.
        int size = Math.max(1, ScreenUtils.getScreenWidth(activity) / divisor);
        return Bitmap.createScaledBitmap(createBitmapSquare(bitmap), size, size, true);
    }

    /**
     * The largest centred square of the bitmap, at full resolution; null in, null out.
     */
    public static Bitmap createBitmapSquare(Bitmap bitmap) {
        if (bitmap == null) return null;
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For example, 400 x 300 gives the 300 square starting at x 50.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /**
     * The largest centred circle of the bitmap, transparent outside; null in, null out.
     */
    public static Bitmap createBitmapCircle(Bitmap bitmap) {
        Bitmap square = createBitmapSquare(bitmap);
        if (square == null) return null;
        int side = square.getWidth();
        Bitmap circle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Filling a circle with the square as its shader leaves the corners transparent.
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(circle).drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return circle;
    }

    /**
     * The bitmap the ImageView shows, not a copy; null when it shows no bitmap.
     */
    public static Bitmap getBitmapFromImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Because this is the view's own bitmap, changing it changes what the view shows.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Draws the view at its current size into a new bitmap; call it on the UI thread.
     */
    public static Bitmap getBitmapFromView(View view) {
        // The view must be laid out, since a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scaled to exactly width x height; null in, null out.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
