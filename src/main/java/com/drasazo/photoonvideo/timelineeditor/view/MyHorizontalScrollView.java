/*
 * Animates scrolling to a given position and draws a vertical line over the children at the centre
 * of the visible area, so the line stays fixed on screen while the content moves under it.
 */
package com.drasazo.photoonvideo.timelineeditor.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The scrolling timeline. Its centre line is the playhead: content x = scrollX + width / 2.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private final Paint playheadPaint = new Paint();

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playheadPaint.setColor(0xFFFF4081);
        playheadPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Scrolls there in a short animation.
     */
    public void scrollToPosition(int x, int y) {
        // The animator drives the view's scrollX and scrollY setters from the current offsets to
        // the targets over 200 ms.
        ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofInt("scrollX", getScrollX(), x),
                PropertyValuesHolder.ofInt("scrollY", getScrollY(), y)).setDuration(200).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas here is already shifted by the scroll, so adding scrollX keeps the line at
        // the screen centre. For example, width 1080 and scrollX 500 give x 1040, which appears at
        // 540 on screen.
        float x = getWidth() / 2f + getScrollX();
        canvas.drawLine(x, 0, x, getHeight(), playheadPaint);
    }
}
