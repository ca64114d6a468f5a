/*
 * Loads a row of square thumbnails taken at evenly spaced times of a video and draws them side by
 * side. Both setVideo and onSizeChanged call loadFrames, which does nothing until a Uri and a
 * nonzero size both exist, so whichever arrives second starts the load. Frames are decoded on a
 * BackgroundExecutor task under TASK_ID, which first cancels any earlier task. The finished list
 * is then swapped in on the UI thread through post.
 */
package com.drasazo.photoonvideo.view.timepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.drasazo.photoonvideo.executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of square video frames, evenly spaced over the whole video, taken on a background task
 * and drawn left to right.
 */
public class TimeLineView extends View {
    /**
     * The trimmer's destroy cancels pending frame loads by this id.
     */
    public static final String TASK_ID = "time_line_view";

    private Uri videoUri;
    /**
     * The list is replaced as a whole, and only on the UI thread, so onDraw never sees a
     * half-built list.
     */
    private List<Bitmap> frames = new ArrayList<>();

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideo(Uri uri) {
        videoUri = uri;
        loadFrames();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: one row of frames, 56 dp tall.
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        loadFrames();
    }

    private void loadFrames() {
        if (videoUri == null || getWidth() == 0 || getHeight() == 0) return;
        final String path = videoUri.toString();
        final int size = getHeight();
        // For example, width 1000 and height 150 give ceil(6.67) = 7 frames, and the last one is
        // clipped at the edge.
        final int count = (int) Math.ceil((float) getWidth() / size);

        BackgroundExecutor.cancelAll(TASK_ID, true);
        BackgroundExecutor.execute(new BackgroundExecutor.Task(TASK_ID, 0L, "") {
            @Override
            public void execute() {
                final List<Bitmap> list = new ArrayList<>();
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Files without a duration (not media) give no frames.
                    if (duration == null) return;
                    // Milliseconds times 1000 give the microseconds that getFrameAtTime takes. A
                    // 14000 ms video with 7 frames gives a step of 2000000, so frames are taken at
                    // 0, 2, 4 … 12 s.
                    long stepUs = Long.parseLong(duration) * 1000 / count;
                    for (int i = 0; i < count; i++) {
                        // Frames that come back null are skipped, so the frames after them shift
                        // left and the strip can end short.
                        Bitmap frame = retriever.getFrameAtTime(i * stepUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        if (frame != null) {
                            list.add(ThumbnailUtils.extractThumbnail(frame, size, size));
                        }
                    }
                } finally {
                    // This runs on every exit, the early return included, and that return posts
                    // nothing, so the earlier frames stay shown.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        frames = list;
                        invalidate();
                    }
                });
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getHeight();
        for (int i = 0; i < frames.size(); i++) {
            // Each thumbnail is already size by size, so it is drawn unscaled at x = i * size.
            canvas.drawBitmap(frames.get(i), i * size, 0, null);
        }
    }
}
