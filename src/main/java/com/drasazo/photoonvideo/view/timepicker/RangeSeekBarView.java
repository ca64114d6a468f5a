package com.drasazo.photoonvideo.view.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drasazo.photoonvideo.callback.OnRangeSeekBarListener;
import com.valdelix.controller.AppController;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-thumb range bar drawn over the frame strip. Values are percents 0..100 of the track, which
 * runs from thumbWidth to width - thumbWidth; thumb 0 (left) is drawn left of its value and thumb
 * 1 (right) right of it, and the left value never passes the right one.
 */
public class RangeSeekBarView extends View {
    /**
     * Listeners are told in the order added and are never removed.
     */
    private final List<OnRangeSeekBarListener> listeners = new ArrayList<>();
    private final float[] values = {0, 100};
    private final int thumbWidth;
    private final Paint paintThumb = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintShadow = new Paint();
    private int currentThumb;

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = (int) (12 * getResources().getDisplayMetrics().density);
        paintThumb.setColor(AppController.getAppMainColor(context));
        paintShadow.setColor(0x99000000);
    }

    public void addOnRangeSeekBarListener(OnRangeSeekBarListener listener) {
        listeners.add(listener);
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    /**
     * Sets a thumb from code (not a drag); listeners hear it as onCreate.
     */
    public void setThumbValue(int index, float value) {
        // Unlike a drag, this neither clamps nor orders the value; the caller keeps it within
        // 0..100 and left no more than right.
        values[index] = value;
        invalidate();
        for (OnRangeSeekBarListener listener : listeners) {
            listener.onCreate(this, index, value);
        }
    }

    private float getThumbX(int index) {
        // Example: width 1000 and thumbWidth 36 leave a 928 track, so value 50 sits at 36 + 464 =
        // 500.
        return thumbWidth + values[index] * (getWidth() - 2 * thumbWidth) / 100f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: as the frame strip, 56 dp tall.
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getThumbX(0);
        float right = getThumbX(1);
        int height = getHeight();
        float line = thumbWidth / 4f;

        // Shade the parts left out, then the thumbs and the frame lines between them.
        canvas.drawRect(thumbWidth, 0, left, height, paintShadow);
        canvas.drawRect(right, 0, getWidth() - thumbWidth, height, paintShadow);
        // The left thumb ends at its value and the right one starts at its value, so at equal
        // values they meet without overlapping.
        canvas.drawRect(left - thumbWidth, 0, left, height, paintThumb);
        canvas.drawRect(right, 0, right + thumbWidth, height, paintThumb);
        // The frame lines are a quarter of a thumb thick, along the top and bottom of the kept
        // part.
        canvas.drawRect(left, 0, right, line, paintThumb);
        canvas.drawRect(left, height - line, right, height, paintThumb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb whose drawn middle is nearer takes the drag; when both sit at the
                // same value, the side of the touch decides.
                float toLeft = Math.abs(x - (getThumbX(0) - thumbWidth / 2f));
                float toRight = Math.abs(x - (getThumbX(1) + thumbWidth / 2f));
                currentThumb = toLeft <= toRight ? 0 : 1;
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeekStart(this, currentThumb, values[currentThumb]);
                }
                // Returning true on DOWN makes the later MOVE and UP events come to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // This is the inverse of getThumbX, clamped to 0..100: x 500 on the bar above
                // gives 50.
                float value = (x - thumbWidth) * 100f / (getWidth() - 2 * thumbWidth);
                value = Math.max(0, Math.min(100, value));
                // A thumb stops at the other's value instead of crossing it.
                values[currentThumb] = currentThumb == 0 ? Math.min(value, values[1]) : Math.max(value, values[0]);
                invalidate();
                for (OnRangeSeekBarListener listener : listeners) {
                    listener.onSeek(this, currentThumb, values[currentThumb]);
                }
                // UP reports onSeek with the final value before onSeekStop.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    for (OnRangeSeekBarListener listener : listeners) {
                        listener.onSeekStop(this, currentThumb, values[currentThumb]);
                    }
                }
                return true;
            // ACTION_CANCEL lands here, so a cancelled drag sends no onSeekStop.
            default:
                return super.onTouchEvent(event);
        }
    }
}
