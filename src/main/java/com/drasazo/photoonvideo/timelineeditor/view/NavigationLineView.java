package com.drasazo.photoonvideo.timelineeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;
import com.drasazo.photoonvideo.timelineeditor.utils.DeviceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The strip of video frames under the timeline blocks, one frame a second: frame i is drawn at
 * x = border + i * IMAGE_WIDTH, with a border of half the screen width on both sides. A bar along
 * its top marks where the blocks lie.
 */
public class NavigationLineView extends View {

    // Frames arrive from the editors' frame-loading thread.
    private final List<Bitmap> frames = new CopyOnWriteArrayList<>();
    /**
     * onDraw reads this once into a local, so replacing the list mid-draw cannot mix two lists in
     * one frame.
     */
    private volatile List<List<ChartletBean>> chartlets;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float markHeight;

    public NavigationLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markHeight = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * Appends one frame; safe from any thread.
     */
    public void setImageList(Bitmap frame) {
        frames.add(frame);
        // Posted because layout and invalidation must run on the main thread, and this can be
        // called from the frame-loading thread.
        post(new Runnable() {
            @Override
            public void run() {
                // The measured width depends on the frame count, so each new frame needs a new
                // measure, not only a redraw.
                requestLayout();
                invalidate();
            }
        });
    }

    /**
     * Redraws the marks from the timeline's rows.
     */
    public void notificationChartletChange(List<List<ChartletBean>> data) {
        chartlets = data;
        invalidate();
    }

    /**
     * Calls from other threads become postInvalidate, which queues the redraw on the main thread.
     */
    @Override
    public void invalidate() {
        // The editors call this from their frame-loading thread too.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the frames plus half a screen of border on each side: with N frames, the
        // last frame ends at sScreenWidth / 2 + N * IMAGE_WIDTH, and another half screen follows
        // it.
        int width = frames.size() * ChartletView.IMAGE_WIDTH + DeviceInfo.sScreenWidth;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(ChartletView.IMAGE_HEIGHT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = DeviceInfo.sScreenWidth / 2f;
        for (Bitmap frame : frames) {
            // A null frame leaves its slot empty but still advances x, so later frames stay at
            // their own second.
            if (frame != null) {
                rect.set(left, 0, left + ChartletView.IMAGE_WIDTH, getHeight());
                canvas.drawBitmap(frame, null, rect, paint);
            }
            left += ChartletView.IMAGE_WIDTH;
        }
        List<List<ChartletBean>> rows = chartlets;
        if (rows == null) {
            return;
        }
        for (List<ChartletBean> row : rows) {
            for (ChartletBean bean : row) {
                paint.setColor(bean.getType() == ChartletBean.ChartletType.SONG ? 0xFF3F51B5 : 0xFFFFC107);
                // Each mark spans its bean's back rect on x and is markHeight tall at the top, so
                // back rects must use the same content x as the frames.
                canvas.drawRect(bean.getBackRectF().left, 0, bean.getBackRectF().right, markHeight, paint);
            }
        }
    }
}
