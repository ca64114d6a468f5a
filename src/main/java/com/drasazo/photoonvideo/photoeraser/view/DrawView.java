package com.drasazo.photoonvideo.photoeraser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasazo.photoonvideo.util.BitmapUtils;
import com.drasazo.photoonvideo.util.NumbUtils;

/**
 * Eraser canvas: shows the bitmap being edited, fitted and centred over the background view
 * behind it (green or checker, set by the dialog), and applies the current mode where the touch
 * pointer is. The pointer sits pointerOffset above the finger (below it when the finger is too
 * near the top), and every mode acts there: Eraser and Restore along the drag, Lasso keeps the
 * inside of the traced path when the finger lifts, Auto clears the colour region at the lift
 * point off the UI thread.
 */
public class DrawView extends View {

    /**
     * Mode values for setMode; any other value makes touches move the pointer without editing.
     */
    public static final int MODE_AUTO = 0;
    public static final int MODE_ERASER = 1;
    public static final int MODE_LASSO = 2;
    public static final int MODE_RESTORE = 3;

    public interface OnDrawListener {
        // x, y: the pointer in view coordinates; below: it is under the finger instead of above
        void onPointer(float x, float y, boolean below, boolean visible);

        void onLoading(boolean loading);
    }

    private Bitmap bitmap, bitmapOrigin;
    private int mode = MODE_ERASER;
    private int brushSize, tolerance;
    private boolean busy;
    private final int pointerOffset;
    private OnDrawListener onDrawListener;

    // fit of the bitmap in the view
    private float scale = 1f, offsetX, offsetY;
    private float lastX, lastY;
    private Path pathLasso;

    private final Paint paintBitmap = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paintLasso = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The pointer's distance from the finger: 60 dp, so 180 px at density 3.
        pointerOffset = (int) (60 * density);
        brushSize = (int) (30 * density);

        paintLasso.setStyle(Paint.Style.STROKE);
        paintLasso.setColor(Color.RED);
    }

    /**
     * Starts editing a mutable copy of bitmap; the copy kept as the original feeds Restore, and is
     * mutable because BitmapUtils.makeRestore recycles an immutable source.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmapOrigin = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Brush diameter in view pixels.
     */
    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * Largest RGB distance from the touched colour that Auto still clears.
     */
    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public int getPointerOffset() {
        return pointerOffset;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    // fits the bitmap in the view, centred
    private void fit() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // The smaller ratio makes the whole bitmap fit, e.g. a 2000x1000 bitmap in a 1000x1000
        // view gives scale 0.5.
        scale = Math.min(getWidth() / w, getHeight() / h);
        offsetX = NumbUtils.getXPosition(getWidth(), getHeight(), w, h);
        offsetY = NumbUtils.getYPosition(getWidth(), getHeight(), w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        // Recomputed on every draw and touch, so a change in view size never leaves stale offsets.
        fit();
        RectF rect = new RectF(offsetX, offsetY, offsetX + bitmap.getWidth() * scale, offsetY + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, rect, paintBitmap);

        if (pathLasso != null) {
            canvas.save();
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            paintLasso.setStrokeWidth(2 / scale);
            canvas.drawPath(pathLasso, paintLasso);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed while Auto runs so the gesture is not passed on, but they do
        // nothing.
        if (bitmap == null || busy) return true;
        fit();
        int action = event.getActionMasked();
        // The pointer goes below the finger where above it would leave the view.
        boolean below = event.getY() < pointerOffset;
        float px = event.getX();
        float py = below ? event.getY() + pointerOffset : event.getY() - pointerOffset;
        // in bitmap pixels
        float x = (px - offsetX) / scale;
        float y = (py - offsetY) / scale;

        if (action == MotionEvent.ACTION_DOWN) {
            if (mode == MODE_LASSO) {
                pathLasso = new Path();
                pathLasso.moveTo(x, y);
            } else if (mode != MODE_AUTO) {
                // A segment from a point to itself paints a single round dot where the pointer
                // lands.
                brush(x, y, x, y);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The null check covers a gesture that started in another mode and was switched to
            // Lasso mid-drag.
            if (mode == MODE_LASSO && pathLasso != null)
                pathLasso.lineTo(x, y);
            else if (mode == MODE_ERASER || mode == MODE_RESTORE)
                brush(lastX, lastY, x, y);
        } else if (action == MotionEvent.ACTION_UP) {
            if (mode == MODE_LASSO && pathLasso != null) {
                pathLasso.close();
                bitmap = BitmapUtils.getCroppedBitmap(bitmap, pathLasso);
            } else if (mode == MODE_AUTO && x >= 0 && y >= 0 && x < bitmap.getWidth() && y < bitmap.getHeight()) {
                autoErase((int) x, (int) y);
            }
            // Cleared on every lift, whatever the mode, so a lasso never carries into the next
            // gesture.
            pathLasso = null;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pathLasso = null;
        }
        // Kept in bitmap pixels as the start of the next MOVE segment.
        lastX = x;
        lastY = y;

        if (onDrawListener != null)
            onDrawListener.onPointer(px, py, below, action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        invalidate();
        return true;
    }

    /**
     * Erases (MODE_ERASER) or brings back from the original (MODE_RESTORE) the pixels under the
     * brush moved from (x0, y0) to (x1, y1), in bitmap pixels. The work is done in the rectangle
     * the stroke covers, which must stay smaller than the bitmap, so long strokes are halved.
     */
    private void brush(float x0, float y0, float x1, float y1) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        // Brush diameter in bitmap pixels, e.g. 90 view px at scale 0.5 is 180. The cap of min(w,
        // h) - 3 keeps even a single dot's rectangle, size + 1, smaller than the bitmap.
        int size = Math.min(Math.max(BitmapUtils.MASK_MIN_SIZE, (int) (brushSize / scale)), Math.min(w, h) - 3);
        // Only a bitmap under 4 px on a side gets here; nothing is painted.
        if (size < 1) return;
        // The stroke's extent plus the full brush diameter, since the round caps reach size / 2
        // past each end.
        int rectW = (int) Math.abs(x1 - x0) + size + 1;
        int rectH = (int) Math.abs(y1 - y0) + size + 1;
        // Halving shrinks the extent until only size + 1 remains, and that always fits, so the
        // recursion ends.
        if (rectW >= w || rectH >= h) {
            brush(x0, y0, (x0 + x1) / 2, (y0 + y1) / 2);
            brush((x0 + x1) / 2, (y0 + y1) / 2, x1, y1);
            return;
        }
        int left = (int) NumbUtils.fixPos(Math.min(x0, x1) - size / 2f, w, rectW);
        int top = (int) NumbUtils.fixPos(Math.min(y0, y1) - size / 2f, h, rectH);

        Path path = new Path();
        path.moveTo(x0 - left, y0 - top);
        path.lineTo(x1 - left, y1 - top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(size);

        // A region taken by createBitmap is immutable, so it is copied to draw on it.
        Bitmap patch = Bitmap.createBitmap(bitmap, left, top, rectW, rectH).copy(Bitmap.Config.ARGB_8888, true);
        if (mode == MODE_ERASER) {
            // the patch loses the stroke and goes back into the hole makeTransparent leaves
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            new Canvas(patch).drawPath(path, paint);
            bitmap = BitmapUtils.makeTransparent(bitmap, patch, left, top);
            new Canvas(bitmap).drawBitmap(patch, left, top, null);
        } else {
            // the original's pixels of the same rectangle are painted along the stroke
            Bitmap origin = BitmapUtils.makeRestore(bitmapOrigin, patch, left, top);
            // The shader reads the original's rectangle from (0, 0), the same origin as the
            // translated canvas below.
            paint.setShader(new BitmapShader(origin, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // SRC replaces the pixels outright, alpha included, so fully erased pixels come back.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(left, top);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Clears, off the UI thread, the region joined to (x, y) whose colours are within tolerance of
     * the colour there; the listener shows loading meanwhile and touches are ignored.
     */
    private void autoErase(int x, int y) {
        // Set before the thread starts, so touches stop at once.
        busy = true;
        if (onDrawListener != null) onDrawListener.onLoading(true);
        // Captured here, so a setTolerance or a new bitmap during the job does not affect it.
        Bitmap source = bitmap;
        int tolerance = this.tolerance;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = floodErase(source, x, y, tolerance);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread; busy has kept every touch from editing bitmap
                        // in the meantime, so nothing is lost.
                        bitmap = result;
                        busy = false;
                        if (onDrawListener != null) onDrawListener.onLoading(false);
                        invalidate();
                    }
                });
            }
        }).start();
    }

    private static Bitmap floodErase(Bitmap source, int x, int y, int tolerance) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        // Touching an already transparent pixel erases nothing; the result is an unchanged copy.
        if (Color.alpha(seed) != 0) {
            // a cleared pixel no longer matches, so each pixel is pushed at most once
            int[] stack = new int[w * h];
            int size = 0;
            pixels[y * w + x] = 0;
            stack[size++] = y * w + x;
            while (size > 0) {
                int p = stack[--size];
                // Column of p; the two checks below stop the fill from wrapping into the next or
                // previous row.
                int px = p % w;
                if (px > 0) size = push(pixels, stack, size, p - 1, seed, tolerance);
                if (px < w - 1) size = push(pixels, stack, size, p + 1, seed, tolerance);
                // p >= w means there is a row above, and p < w * (h - 1) a row below.
                if (p >= w) size = push(pixels, stack, size, p - w, seed, tolerance);
                if (p < w * (h - 1)) size = push(pixels, stack, size, p + w, seed, tolerance);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int push(int[] pixels, int[] stack, int size, int p, int seed, int tolerance) {
        int c = pixels[p];
        // Transparent pixels never match, so the region stops at earlier erasures as well as at
        // the colour limit.
        if (Color.alpha(c) == 0) return size;
        int r = Color.red(c) - Color.red(seed);
        int g = Color.green(c) - Color.green(seed);
        int b = Color.blue(c) - Color.blue(seed);
        // Squared RGB distance, alpha ignored: with tolerance 30, a difference of (20, 20, 10)
        // gives 900 = 30 * 30 and still matches.
        if (r * r + g * g + b * b > tolerance * tolerance) return size;
        // Cleared when pushed rather than when popped, so no pixel enters the stack twice.
        pixels[p] = 0;
        stack[size] = p;
        return size + 1;
    }
}
