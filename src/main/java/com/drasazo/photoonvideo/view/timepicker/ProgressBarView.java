package com.drasazo.photoonvideo.view.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasazo.photoonvideo.callback.OnProgressVideoListener;
import com.drasazo.photoonvideo.callback.OnRangeSeekBarListener;

/**
 * Thin bar showing the part of the selected range already played. The trimmer gives it the same
 * width as the range bar's track, so a percent maps to the same x in both.
 */
public class ProgressBarView extends View implements OnRangeSeekBarListener, OnProgressVideoListener {
    /**
     * These are percents of the media, kept equal to the range bar's thumbs through the listener
     * calls.
     */
    private final float[] range = {0, 100};
    private final Paint paintRange = new Paint();
    private final Paint paintPlayed = new Paint();
    // Position in percent of the media, or -1 while nothing plays.
    private float position = -1;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintRange.setColor(0x66FFFFFF);
        paintPlayed.setColor(0xFFFF9800);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: a thin bar, 4 dp tall.
        int height = (int) (4 * getResources().getDisplayMetrics().density);
        // The width comes from the parent; the 4 dp height applies only when the height is not
        // fixed.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = range[0] * getWidth() / 100f;
        canvas.drawRect(start, 0, range[1] * getWidth() / 100f, getHeight(), paintRange);
        // Nothing is played while position is -1 or before the range start; the played part is cut
        // off at the range end.
        if (position >= range[0]) {
            canvas.drawRect(start, 0, Math.min(position, range[1]) * getWidth() / 100f, getHeight(), paintPlayed);
        }
    }

    private void setRange(int index, float value) {
        range[index] = value;
        // Any thumb change hides the played part until the next updateProgress.
        position = -1;
        invalidate();
    }

    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setRange(index, value);
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setRange(index, value);
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setRange(index, value);
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
        setRange(index, value);
    }

    /**
     * scale is the position in percent of the whole media (time * 100 / max).
     */
    @Override
    public void updateProgress(int time, int max, float scale) {
        // Both scales are percents of the whole media, so this compares directly with the range
        // values.
        position = scale;
        invalidate();
    }
}
