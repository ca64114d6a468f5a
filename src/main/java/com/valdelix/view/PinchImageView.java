package com.valdelix.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image fits the view at first and is then zoomed with two fingers (up to
 * MAX_SCALE times) and moved with one. A plain tap still reaches the OnClickListener.
 */
public class PinchImageView extends ImageView {
    /**
     * Upper bound on zoom, as a multiple of fitScale: with fitScale 0.2 the image can be zoomed up
     * to 1.
     */
    private static final float MAX_SCALE = 5f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    // The scale at which the whole image fits the view, the smallest allowed.
    private float fitScale = 1f;
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                // Clamps the target scale to [fitScale, fitScale * MAX_SCALE]. With fitScale 0.5
                // the range is 0.5 to 2.5, so scale 2 times factor 1.5 (3) becomes 2.5.
                float newScale = Math.max(fitScale, Math.min(fitScale * MAX_SCALE, scale * detector.getScaleFactor()));
                // The matrix is scaled by the ratio so its absolute scale ends at newScale, around
                // the point between the fingers.
                matrix.postScale(newScale / scale, newScale / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestureDetector.onTouchEvent(event);
        // While a pinch is in progress the one-finger detector gets no events, so panning does not
        // fight the zoom.
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Returning true consumes the DOWN, which is what keeps MOVE and UP events coming to this
        // view.
        return true;
    }

    /**
     * Scales the image to fit the view, centred, which drops any zoom and pan.
     */
    private void fitImage() {
        // ImageView's constructor may set an image before this class's fields exist.
        if (matrix == null || getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Drawable drawable = getDrawable();
        // The smaller ratio makes the whole image fit. A 1000 x 500 view and a 2000 x 2000 image
        // give min(0.5, 0.25) = 0.25.
        fitScale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(fitScale, fitScale);
        applyMatrix();
    }

    private float getCurrentScale() {
        matrix.getValues(values);
        // The matrix here is only ever scaled and translated, never rotated, so MSCALE_X is the
        // zoom itself.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the image over the whole view where it is larger than the view, centred where it is
     * smaller, then shows it.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The rectangle now holds the image's on-screen bounds under the current matrix.
        matrix.mapRect(rect);
        // The correction is posted after the scale or pan, so every gesture ends within bounds.
        matrix.postTranslate(getShift(rect.left, rect.right, getWidth()), getShift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float getShift(float start, float end, int size) {
        if (end - start <= size) {
            // Centres it. Size 1000 and image 200..600 give (1000 - 600 - 200) / 2 = 100, moving
            // it to 300..700.
            return (size - end - start) / 2;
        } else if (start > 0) {
            // A larger image whose start edge is inside the view is pulled back to 0, leaving no
            // gap.
            return -start;
        } else if (end < size) {
            // A larger image whose end edge falls short of the view is pushed out by the gap.
            return size - end;
        }
        return 0;
    }
}
