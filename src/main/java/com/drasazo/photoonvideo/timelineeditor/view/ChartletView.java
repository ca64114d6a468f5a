package com.drasazo.photoonvideo.timelineeditor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.drasazo.photoonvideo.callback.OnClickTimeline;
import com.drasazo.photoonvideo.callback.OnDragItemTimeline;
import com.drasazo.photoonvideo.callback.OnTimeLineDrag;
import com.drasazo.photoonvideo.callback.OnTouchLeftTimeDrag;
import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;
import com.drasazo.photoonvideo.timelineeditor.utils.DeviceInfo;
import com.drasazo.photoonvideo.variable.Variables;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of blocks (the song and the overlays) over the time axis. One second is IMAGE_WIDTH px and
 * content x starts with a border of half the screen width, so the playhead at the centre of the
 * enclosing MyHorizontalScrollView is at x = scrollX + border.
 * A tap selects or deselects a block, a long press then move drags it to another time or row, and
 * the handles beside a selected block stretch its left or right edge. Blocks stay inside the
 * timeline, whose end is the minimum width the editor sets less the border.
 */
public class ChartletView extends View {

    public interface OnChartletChangeListener {
        void change(List<List<ChartletBean>> list);
    }

    // Pixels per second of timeline (also the frame width), and the frame strip's height.
    public static int IMAGE_WIDTH;
    public static int IMAGE_HEIGHT;

    static {
        // The system density is used because these fields are static and set before any view has a
        // context.
        float density = Resources.getSystem().getDisplayMetrics().density;
        IMAGE_WIDTH = Math.round(50 * density);
        IMAGE_HEIGHT = Math.round(40 * density);
    }

    /**
     * Which edge of touchBean is being stretched, if any.
     */
    private static final int NONE = 0, LEFT = 1, RIGHT = 2;

    private final List<List<ChartletBean>> rows = new ArrayList<>();
    /**
     * One second wide until setChartletWidth changes it.
     */
    private float chartletWidth = IMAGE_WIDTH;
    // Start offset of the song in ms, shown on its block.
    private long valueSeekMusic;

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final GestureDetector gestureDetector;

    private OnClickTimeline onClickTimeline;
    private OnDragItemTimeline onDragItemTimeline;
    private OnTimeLineDrag onTimeLineDrag;
    private OnTouchLeftTimeDrag onTouchLeftTimeDrag;
    // Set from the editors' frame-loading thread.
    private volatile OnChartletChangeListener onChartletChangeListener;

    // The block being stretched (stretchEdge) or dragged, and the finger's distance from its edge.
    private ChartletBean touchBean;
    private int stretchEdge = NONE;
    private boolean dragging;
    private float touchOffset;

    public ChartletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(e.getX(), e.getY());
            }
        });
        // A second quick tap must count as a tap too (it deselects).
        gestureDetector.setOnDoubleTapListener(null);
    }

    /**
     * The live rows (outer list) of blocks; callers remove blocks from them and then invalidate().
     */
    public List<List<ChartletBean>> getData() {
        return rows;
    }

    /**
     * Width in px of the blocks added next.
     */
    public void setChartletWidth(float width) {
        chartletWidth = width;
    }

    /**
     * Places the block at the playhead, with the width last set, in the first row with room there
     * or else in a new row. The listener hears of it when notify is true.
     */
    public void addData(ChartletBean bean, boolean notify) {
        if (bean.getType() == ChartletBean.ChartletType.SONG) {
            // A newly added song starts with no offset.
            valueSeekMusic = 0;
        }
        float left = getPlayheadX();
        // No longer than what is left of the timeline.
        float width = Math.min(chartletWidth, timelineEnd() - left);
        // The block goes at the playhead in the first row free there, or in a new row at the
        // bottom.
        place(bean, firstFreeRow(left, left + width), left, width);
        if (notify) {
            changed();
        } else {
            // Re-measured even without notifying, since the block may lie past the current width.
            requestLayout();
            invalidate();
        }
    }

    public void setValueSeekMusic(long ms) {
        valueSeekMusic = ms;
        invalidate();
    }

    /**
     * Called before everything is cleared: the next song starts with no offset.
     */
    public void setFirstTimeAddSong() {
        valueSeekMusic = 0;
        invalidate();
    }

    public void setOnClickTimeline(OnClickTimeline onClickTimeline) {
        this.onClickTimeline = onClickTimeline;
    }

    public void setOnDragItemTimeline(OnDragItemTimeline onDragItemTimeline) {
        this.onDragItemTimeline = onDragItemTimeline;
    }

    public void setOnTimeLineDrag(OnTimeLineDrag onTimeLineDrag) {
        this.onTimeLineDrag = onTimeLineDrag;
    }

    public void setOnTouchLeftTimeDrag(OnTouchLeftTimeDrag onTouchLeftTimeDrag) {
        this.onTouchLeftTimeDrag = onTouchLeftTimeDrag;
    }

    public void setOnChartletChangeListener(OnChartletChangeListener onChartletChangeListener) {
        this.onChartletChangeListener = onChartletChangeListener;
    }

    private static int border() {
        // At a screen width of 1080 px the border is 540.
        return DeviceInfo.sScreenWidth / 2;
    }

    // The timeline's end: the width the editor gives this view, less the border after it, once
    // that holds any time.
    private float timelineEnd() {
        // For example, a minimum width of 3240 with a 540 border puts the end at 2700. While the
        // minimum holds no time beyond the border, there is no end.
        float end = getSuggestedMinimumWidth() - border();
        return end > border() ? end : Float.MAX_VALUE;
    }

    private int rowHeight() {
        // Falls back to 28 dp while Variables.videoTimelineSize is not positive.
        return Variables.videoTimelineSize > 0 ? Variables.videoTimelineSize : Math.round(28 * density);
    }

    private float rowGap() {
        return 4 * density;
    }

    private float rowTop(int row) {
        // With density 2 and a height of 56, the gap is 8, so row 1 starts at 8 + 64 = 72.
        return rowGap() + row * (rowHeight() + rowGap());
    }

    // Row under y; rows.size() means a new row below the others.
    private int rowAt(float y) {
        // Clamped to [0, rows.size()], so y below the last row means a new row.
        return Math.max(0, Math.min(rows.size(), (int) (y / (rowHeight() + rowGap()))));
    }

    private float handleWidth() {
        return 12 * density;
    }

    private float getPlayheadX() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof MyHorizontalScrollView)) {
            parent = parent.getParent();
        }
        // Outside a MyHorizontalScrollView, the playhead is the border alone.
        return border() + (parent == null ? 0 : ((View) parent).getScrollX());
    }

    private boolean hasRoom(int row, float left, float right) {
        for (ChartletBean bean : rows.get(row)) {
            RectF r = bean.getBackRectF();
            // The ranges are half-open, so blocks that only touch end to end do not clash.
            if (r.left < right && left < r.right) {
                return false;
            }
        }
        return true;
    }

    private int firstFreeRow(float left, float right) {
        for (int i = 0; i < rows.size(); i++) {
            if (hasRoom(i, left, right)) {
                return i;
            }
        }
        return rows.size();
    }

    private void place(ChartletBean bean, int row, float left, float width) {
        // Only rows.size() adds a row, so any row index passed here must exist or be that value.
        if (row == rows.size()) {
            rows.add(new ArrayList<ChartletBean>());
        }
        rows.get(row).add(bean);
        float top = rowTop(row);
        bean.getBackRectF().set(left, top, left + width, top + rowHeight());
    }

    private void changed() {
        requestLayout();
        invalidate();
        // Read once from the volatile field, so the null check and the call use the same listener.
        OnChartletChangeListener listener = onChartletChangeListener;
        if (listener != null) {
            // The listener gets the live rows, not a copy.
            listener.change(rows);
        }
    }

    private ChartletBean blockAt(float x, float y) {
        for (List<ChartletBean> row : rows) {
            for (ChartletBean bean : row) {
                if (bean.getBackRectF().contains(x, y)) {
                    return bean;
                }
            }
        }
        return null;
    }

    private List<ChartletBean> rowOf(ChartletBean bean) {
        for (List<ChartletBean> row : rows) {
            if (row.contains(bean)) {
                return row;
            }
        }
        // A block in no row gets a fresh empty list, so removing it there changes nothing.
        return new ArrayList<>();
    }

    private void onTap(float x, float y) {
        ChartletBean bean = blockAt(x, y);
        // Tapping empty space or the selected block again deselects.
        boolean deselect = bean == null || bean.isCanStretch();
        for (List<ChartletBean> row : rows) {
            for (ChartletBean b : row) {
                // At most one block is selected after a tap.
                b.setCanStretch(!deselect && b == bean);
            }
        }
        invalidate();
        if (onClickTimeline != null) {
            // bean is null when empty space was tapped.
            onClickTimeline.OnClickTimeLine(bean, deselect);
        }
    }

    private void startDrag(float x, float y) {
        touchBean = blockAt(x, y);
        if (touchBean == null) {
            return;
        }
        dragging = true;
        // The grab point is kept, so the block does not jump to the finger.
        touchOffset = x - touchBean.getBackRectF().left;
        // Stops the scroll view from taking the move as a scroll.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (onDragItemTimeline != null) {
            onDragItemTimeline.OnDragItemTimeline(touchBean);
        }
        invalidate();
    }

    // Finds the handle of a selected block under the finger; the handles lie just outside its edges.
    private boolean startStretch(float x, float y) {
        for (List<ChartletBean> row : rows) {
            for (ChartletBean bean : row) {
                RectF r = bean.getBackRectF();
                if (!bean.isCanStretch() || y < r.top || y > r.bottom) {
                    continue;
                }
                if (x >= r.left - handleWidth() && x <= r.left) {
                    stretchEdge = LEFT;
                    // touchOffset is 0 or less on the left handle and 0 or more on the right, so
                    // the edge follows the finger without jumping.
                    touchOffset = x - r.left;
                } else if (x >= r.right && x <= r.right + handleWidth()) {
                    stretchEdge = RIGHT;
                    touchOffset = x - r.right;
                } else {
                    continue;
                }
                touchBean = bean;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (stretchEdge == LEFT && bean.getType() == ChartletBean.ChartletType.SONG && onTouchLeftTimeDrag != null) {
                    onTouchLeftTimeDrag.OnTouchLeftTimeDrag((int) r.left);
                }
                return true;
            }
        }
        return false;
    }

    // Moves the edge to the finger, no further than time 0, the timeline's end, a neighbour in the
    // row or half a second from the other edge.
    private void stretch(float x) {
        RectF r = touchBean.getBackRectF();
        // Half a second, e.g. 50 px when IMAGE_WIDTH is 100.
        float minWidth = IMAGE_WIDTH / 2f;
        if (stretchEdge == LEFT) {
            float min = border();
            for (ChartletBean b : rowOf(touchBean)) {
                if (b != touchBean && b.getBackRectF().right <= r.left) {
                    min = Math.max(min, b.getBackRectF().right);
                }
            }
            // The minimum width is applied last, so it wins when a neighbour or time 0 would allow
            // less.
            r.left = Math.min(Math.max(x - touchOffset, min), r.right - minWidth);
            if (onTimeLineDrag != null) {
                onTimeLineDrag.onLeftDrag(r.left, touchBean);
            }
        } else {
            float max = timelineEnd();
            for (ChartletBean b : rowOf(touchBean)) {
                if (b != touchBean && b.getBackRectF().left >= r.right) {
                    max = Math.min(max, b.getBackRectF().left);
                }
            }
            r.right = Math.max(Math.min(x - touchOffset, max), r.left + minWidth);
            if (onTimeLineDrag != null) {
                onTimeLineDrag.onRightDrag(r.right, touchBean);
            }
        }
        invalidate();
    }

    // Drops the dragged block in the row under the finger if it has room there, else in the first
    // row with room.
    private void drop(float y) {
        RectF r = touchBean.getBackRectF();
        float left = r.left, width = r.width();
        // Removed first, so hasRoom does not see the block clash with itself; a row left empty
        // stays in the list.
        rowOf(touchBean).remove(touchBean);
        int row = rowAt(y);
        // A new row (rows.size()) always has room.
        if (row < rows.size() && !hasRoom(row, left, left + width)) {
            row = firstFreeRow(left, left + width);
        }
        place(touchBean, row, left, width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A handle touch is kept from the gesture detector, so it never also counts as a
                // tap or long press.
                if (startStretch(x, y)) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (stretchEdge != NONE) {
                    stretch(x);
                    return true;
                }
                if (dragging) {
                    // Kept before the timeline's end, then no earlier than time 0, which wins if
                    // both cannot hold. Rows change only on drop.
                    float left = Math.min(x - touchOffset, timelineEnd() - touchBean.getBackRectF().width());
                    touchBean.getBackRectF().offsetTo(Math.max(border(), left), rowTop(rowAt(y)));
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the block too, in the row under the last position.
                if (stretchEdge != NONE || dragging) {
                    if (dragging) {
                        drop(y);
                    }
                    ChartletBean bean = touchBean;
                    touchBean = null;
                    stretchEdge = NONE;
                    dragging = false;
                    changed();
                    if (onDragItemTimeline != null) {
                        onDragItemTimeline.OnUpAfterDragTimeline(false, bean);
                    }
                    return true;
                }
                break;
        }
        // Returning true keeps later events of the gesture coming, which long press and dragging
        // need.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float right = getSuggestedMinimumWidth();
        for (List<ChartletBean> row : rows) {
            for (ChartletBean bean : row) {
                // Wide enough to scroll the rightmost block's end to the playhead.
                right = Math.max(right, bean.getBackRectF().right + border());
            }
        }
        // Tall enough for at least one row, even with no blocks.
        int height = (int) rowTop(Math.max(rows.size(), 1));
        setMeasuredDimension(resolveSize((int) Math.ceil(right), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float corner = 4 * density;
        for (List<ChartletBean> row : rows) {
            for (ChartletBean bean : row) {
                RectF r = bean.getBackRectF();
                boolean song = bean.getType() == ChartletBean.ChartletType.SONG;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(song ? 0xFF3F51B5 : 0xFF607D8B);
                canvas.drawRoundRect(r, corner, corner, paint);

                canvas.save();
                // Keeps the label and thumbnails inside the block.
                canvas.clipRect(r);
                if (song) {
                    String label = valueSeekMusic == 0 ? bean.getSongName()
                            : String.format(Locale.US, "%s  %+.1fs", bean.getSongName(), valueSeekMusic / 1000f);
                    // The baseline that centres the text vertically in the block.
                    canvas.drawText(label, r.left + corner, r.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                } else if (bean.getBitmap() != null) {
                    // The square thumbnail repeats along the block.
                    for (float left = r.left; left < r.right; left += r.height()) {
                        rect.set(left, r.top, left + r.height(), r.bottom);
                        canvas.drawBitmap(bean.getBitmap(), null, rect, null);
                    }
                }
                canvas.restore();

                // A block being dragged or stretched is outlined even when not selected.
                if (bean.isCanStretch() || bean == touchBean) {
                    paint.setColor(0xFFFFC107);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2 * density);
                    canvas.drawRoundRect(r, corner, corner, paint);
                }
                if (bean.isCanStretch()) {
                    paint.setStyle(Paint.Style.FILL);
                    rect.set(r.left - handleWidth(), r.top, r.left, r.bottom);
                    canvas.drawRoundRect(rect, corner, corner, paint);
                    rect.set(r.right, r.top, r.right + handleWidth(), r.bottom);
                    canvas.drawRoundRect(rect, corner, corner, paint);
                }
            }
        }
    }
}
