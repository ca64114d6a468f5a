/*
 * Builds a 4 s blue clip and a red photo with VideoJobs.make, then opens DialogPhotoOnVideo inside
 * MainActivity the way the app does once a video is chosen. Adding the photo must create a
 * timeline block on ChartletView whose position follows the playhead. Dragging the block's right
 * edge rewrites the overlay's end time in ImageController, and deleting the overlay removes its
 * block as well.
 */
package com.drasazo.photoonvideo.dialog;

import static com.drasazo.photoonvideo.VideoJobs.make;
import static com.drasazo.photoonvideo.VideoJobs.tap;
import static com.drasazo.photoonvideo.timelineeditor.view.ChartletView.IMAGE_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.drasazo.photoonvideo.MainActivity;
import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.VideoJobs;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;
import com.drasazo.photoonvideo.timelineeditor.utils.DeviceInfo;
import com.drasazo.photoonvideo.timelineeditor.view.ChartletView;
import com.drasazo.photoonvideo.variable.Variables;
import com.drasazo.photoonvideo.view.ViewInclude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The photo editor's timeline: each photo's block and the overlay's times it sets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogPhotoOnVideoTimelineTest {

    @Test
    public void aPhotoIsABlockFromThePlayheadThatSetsItsEndAndGoesWithIt() throws Exception {
        // Four seconds at 25 frames per second of a plain 320 x 240 frame, in yuv420p.
        File clip = make("clip.mp4", "-f", "lavfi", "-i", "color=blue:size=320x240:rate=25:duration=4", "-pix_fmt", "yuv420p");
        File photo = make("photo.png", "-f", "lavfi", "-i", "color=red:size=120x120", "-frames:v", "1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoJobs.register(clip);
        // As MainActivity opens the editor once a video is chosen.
        Variables.videoPath = clip.getPath();
        // With numFrame 4 for a 4 s clip, one IMAGE_WIDTH on the timeline stands for one second,
        // which the later checks assume.
        DeviceInfo.numFrame = 4;
        DialogPhotoOnVideo dialogPhotoOnVideo = new DialogPhotoOnVideo(activity, null);
        dialogPhotoOnVideo.show(activity.getSupportFragmentManager(), "DialogPhotoOnVideo");
        ShadowLooper.idleMainLooper();
        Dialog editor = dialogPhotoOnVideo.getDialog();
        VideoJobs.createSurfaces(editor.getWindow().getDecorView());

        // The playhead at 1.5 s leaves 2.5 s: the block is two whole seconds wide.
        editor.findViewById(R.id.time_line_bar).scrollTo(IMAGE_WIDTH * 3 / 2, 0);
        ShadowLooper.idleMainLooper();
        tap(editor.findViewById(R.id.layout_option_2));
        // The editor's photo picker child is answered with the generated photo file.
        VideoJobs.pick(dialogPhotoOnVideo.getChildFragmentManager(), "DialogPhotoPicker", photo);
        ViewGroup overlays = editor.findViewById(R.id.layout_add_view);
        VideoJobs.waitFor(() -> overlays.getChildCount() == 1, "the overlay");
        ViewInclude overlay = (ViewInclude) overlays.getChildAt(0);
        ChartletView chartletView = editor.findViewById(R.id.chartletView);
        ChartletBean block = chartletView.getData().get(0).get(0);
        RectF rect = block.getBackRectF();
        // Half the screen width of padding comes before time zero, so t seconds sits at border + t
        // * IMAGE_WIDTH; 1.5 s gives the block's left edge.
        float border = DeviceInfo.sScreenWidth / 2f;
        assertEquals(ChartletBean.ChartletType.IMAGE, block.getType());
        assertEquals(overlay.getPhotoId(), block.getIdPhoto());
        assertEquals(border + IMAGE_WIDTH * 1.5f, rect.left, 0);
        assertEquals(IMAGE_WIDTH * 2f, rect.width(), 0);
        assertEquals(1500, ImageController.getStartTime(overlay));
        assertEquals(4000, ImageController.getEndTime(overlay));

        // Tap the block to select it, then pull its right edge back by half a second.
        touch(chartletView, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(chartletView, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
        float right = rect.right;
        // The press lands 2 px outside the selected block's right edge; moving half an IMAGE_WIDTH
        // to the left trims half a second.
        touch(chartletView, MotionEvent.ACTION_DOWN, right + 2, rect.centerY());
        touch(chartletView, MotionEvent.ACTION_MOVE, right + 2 - IMAGE_WIDTH / 2f, rect.centerY());
        touch(chartletView, MotionEvent.ACTION_UP, right + 2 - IMAGE_WIDTH / 2f, rect.centerY());
        // rect is the bean's own RectF, so it already shows the edge the view moved.
        assertEquals(right - IMAGE_WIDTH / 2f, rect.right, 0);
        // The end time follows the new right edge: 1.5 + 2 - 0.5 = 3 widths past the border, so
        // 3000 ms.
        assertEquals(3000, ImageController.getEndTime(overlay));

        tap(overlay.findViewById(R.id.iv_delete));
        assertEquals(0, overlays.getChildCount());
        // The first row's block list empties along with the overlay.
        assertTrue(chartletView.getData().get(0).isEmpty());
    }

    /**
     * Each event uses the same down and event time with no meta state; idling afterwards lets the
     * view's posted work run before the next event.
     */
    private static void touch(ChartletView view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
