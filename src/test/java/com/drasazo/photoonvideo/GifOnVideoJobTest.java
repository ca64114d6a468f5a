/*
 * Drives the GIF-on-video editor end to end under Robolectric with native graphics: each test
 * builds a clip with ffmpeg's lavfi source and opens the editor through openEditor, and most add
 * GIFs through the photo picker with addGif and edit them with synthetic touches from drag or tap.
 * Saved output is checked frame by frame through VideoJobs, testing chosen pixels with isRed, so
 * placement, size, rotation and timing are judged on the video itself. The GIF is solid red over a
 * solid blue clip, so one pixel tells whether the GIF covers it.
 */
package com.drasazo.photoonvideo;

import static com.drasazo.photoonvideo.VideoJobs.make;
import static com.drasazo.photoonvideo.VideoJobs.pick;
import static com.drasazo.photoonvideo.VideoJobs.tap;
import static com.drasazo.photoonvideo.VideoJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;
import com.drasazo.photoonvideo.timelineeditor.view.ChartletView;
import com.drasazo.photoonvideo.view.ViewInclude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

/**
 * Job 3, GIF on video, from MainActivity's second tile: red GIFs over a blue video, read back
 * from the saved mp4 with ffmpeg.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifOnVideoJobTest {
    private MainActivity activity;
    private DialogFragment editorFragment;
    private Dialog editor;

    @Test
    public void aGifPlacedAtSecondTwoIsInTheSavedVideoForItsThreeSeconds() throws Exception {
        // lavfi makes a 60 x 60 red GIF of one second at 5 frames per second, hence the 5 frames
        // checked below.
        File gif = make("sticker.gif", "-f", "lavfi", "-i", "color=red:size=60x60:rate=5:duration=1");
        openEditor(6);
        // The playhead goes to second 2: the GIF's block covers seconds 2 to 5.
        editor.findViewById(R.id.time_line_bar).scrollTo(2 * ChartletView.IMAGE_WIDTH, 0);
        // Idling the main looper lets any work queued by the scroll run before the GIF is added.
        ShadowLooper.idleMainLooper();
        ViewInclude overlay = addGif(gif);
        // Glide shows the device GIF, animated.
        GifDrawable shown = (GifDrawable) waitFor(() -> overlay.getGifView().getDrawable(), "Glide");
        assertEquals(5, shown.getFrameCount());

        File out = VideoJobs.save(editorFragment);
        // Saving is expected to open the media browser as a child of the editor.
        assertNotNull(editorFragment.getChildFragmentManager().findFragmentByTag("DialogMediaBrowser"));
        // Frames at 1, 3 and 5.5 s fall before, inside and after the 2 to 5 s block, at the same
        // overlay centre.
        assertFalse(isRed(VideoJobs.frameAt(out, 1).getRGB(centreX(overlay), centreY(overlay))));
        assertTrue(isRed(VideoJobs.frameAt(out, 3).getRGB(centreX(overlay), centreY(overlay))));
        assertFalse(isRed(VideoJobs.frameAt(out, 5.5).getRGB(centreX(overlay), centreY(overlay))));
    }

    @Test
    public void aMovedScaledRotatedGifLandsAsShownWithinItsStretchedBlock() throws Exception {
        File gif = make("sticker.gif", "-f", "lavfi", "-i", "color=red:size=60x60:rate=5:duration=1");
        openEditor(4);
        ViewInclude overlay = addGif(gif);
        float scale = editor.findViewById(R.id.layout_preview).getScaleX();
        // The offsets are video pixels times the preview's scale, as the preview is drawn scaled:
        // 50 left and 20 up in the video.
        drag(overlay.getGifView(), 500, 500, 500 - 50 * scale, 500 - 20 * scale);
        drag(overlay.findViewById(R.id.iv_scale), 500, 500, 520, 500);
        assertEquals(100, overlay.getParamsGif().width);
        // The rotate button turns the GIF by the finger's angle around its centre: here 45°.
        int[] parent = new int[2];
        ((View) overlay.getParent()).getLocationOnScreen(parent);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) overlay.getLayoutParams();
        // The pivot in screen coordinates: the parent's screen position plus the overlay's centre
        // within it, scaled like the preview.
        float pivotX = parent[0] + (params.leftMargin + overlay.getWidth() / 2f) * scale;
        float pivotY = parent[1] + (params.topMargin + overlay.getHeight() / 2f) * scale;
        // The finger starts 100 px right of the pivot, at 0°, and ends 100 right and 100 down,
        // where atan2(100, 100) is 45°.
        drag(overlay.findViewById(R.id.iv_rotate), pivotX + 100, pivotY, pivotX + 100, pivotY + 100);
        assertEquals(45, overlay.getRotation(), 0);
        // The block (seconds 0 to 3) is selected by the touch above; its right edge goes back 1 s.
        ChartletView chartlet = editor.findViewById(R.id.chartletView);
        RectF block = chartlet.getData().get(0).get(0).getBackRectF();
        // Grabbing 2 px right of the block's edge and moving left by one IMAGE_WIDTH, one second
        // of timeline, leaves the block at 0 to 2 s, so 2.5 s below shows no GIF.
        drag(chartlet, block.right + 2, block.centerY(), block.right + 2 - ChartletView.IMAGE_WIDTH, block.centerY());

        File out = VideoJobs.save(editorFragment);
        // The 100 px square turned 45° is a diamond around the overlay's centre: its tips lie
        // beyond the unturned square, its corner area is empty.
        int cx = centreX(overlay), cy = centreY(overlay);
        BufferedImage inside = VideoJobs.frameAt(out, 1);
        // Half the diagonal of the turned square is about 70.7 px, so points 60 px up and left of
        // centre are red though an unturned 100 px square would end at 50.
        assertTrue(isRed(inside.getRGB(cx, cy)) && isRed(inside.getRGB(cx, cy - 60)) && isRed(inside.getRGB(cx - 60, cy)));
        // (42, -42) has |x| + |y| = 84, beyond the diamond's 70.7, though inside the unturned
        // square's 50 on both axes.
        assertFalse(isRed(inside.getRGB(cx + 42, cy - 42)));
        assertFalse(isRed(VideoJobs.frameAt(out, 2.5).getRGB(cx, cy)));
    }

    @Test
    public void sixGifsTakeTwoPassesAndAllShowButADeletedOne() throws Exception {
        File gif = make("sticker.gif", "-f", "lavfi", "-i", "color=red:size=40x40:rate=5:duration=1");
        openEditor(4);
        float scale = editor.findViewById(R.id.layout_preview).getScaleX();
        ViewInclude[] overlays = new ViewInclude[6];
        for (int i = 0; i < 6; i++) {
            overlays[i] = addGif(gif);
            // From the centre (160, 120) to a 3 x 2 grid, 100 px apart.
            drag(overlays[i].getGifView(), 500, 500, 500 + (i % 3 - 1) * 100 * scale, 500 + (i / 3 * 100 - 50) * scale);
        }
        // A seventh, left in the centre, is deleted with its timeline block.
        ViewInclude deleted = addGif(gif);
        tap(deleted.findViewById(R.id.iv_delete));
        int blocks = 0;
        // Counting blocks over all rows shows the deleted GIF's block is gone too: six remain.
        for (List<ChartletBean> row : ((ChartletView) editor.findViewById(R.id.chartletView)).getData()) blocks += row.size();
        assertEquals(6, blocks);

        File out = VideoJobs.save(editorFragment);
        // A non-empty addGif1.mp4 in the cache is what this test takes as the second pass having
        // run.
        assertTrue(new File(activity.getExternalCacheDir(), ".video/addGif1.mp4").length() > 0);
        BufferedImage frame = VideoJobs.frameAt(out, 1);
        for (ViewInclude overlay : overlays) {
            assertTrue(isRed(frame.getRGB(centreX(overlay), centreY(overlay))));
        }
        // The centre lies 50 px from the nearest rows of 40 px GIFs, so only the deleted seventh
        // could make it red.
        assertFalse(isRed(frame.getRGB(160, 120)));
    }

    @Test
    public void giphyOpensItsPickerOnlineAndSaysNoInternetOffline() throws Exception {
        openEditor(4);
        FragmentManager editorFm = editorFragment.getChildFragmentManager();
        tap(editor.findViewById(R.id.layout_option_2));
        DialogFragment giphy = (DialogFragment) editorFm.findFragmentByTag("giphy_dialog");
        assertNotNull(giphy);
        giphy.dismiss();
        ShadowLooper.idleMainLooper();

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the giphy option must not open its picker but show the error
        // message in a dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(editor.findViewById(R.id.layout_option_2));
        assertNull(editorFm.findFragmentByTag("giphy_dialog"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals(activity.getString(R.string.error_internet), message.getText().toString());
    }

    @Test
    public void aDoubleTapOnThePreviewSkipsForwardOnTheRightAndBackOnTheLeft() throws Exception {
        openEditor(4);
        TextView shown = editor.findViewById(R.id.chr_current_time);
        // The skip is 10 s: forward stops at the video's end, back at its start.
        VideoJobs.doubleTap(editor, editor.findViewById(R.id.layout_max), 0.75f);
        // Forward from 0 by 10 s stops at the 4 s end; back from 4 s stops at 0.
        assertEquals("00:04", shown.getText().toString());
        VideoJobs.doubleTap(editor, editor.findViewById(R.id.layout_max), 0.25f);
        assertEquals("00:00", shown.getText().toString());
    }

    // Tile 2 with a blue 320 x 240 video of these seconds, kept whole on the trim screen.
    private void openEditor(int seconds) throws Exception {
        File clip = make("clip.mp4", "-f", "lavfi", "-i", "color=blue:size=320x240:rate=25:duration=" + seconds, "-pix_fmt", "yuv420p");
        // A fresh activity per call, so each test starts with no earlier editor state.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        editorFragment = VideoJobs.openEditor(activity, R.id.layout_2, "DialogGIFOnVideo", clip);
        editor = editorFragment.getDialog();
    }

    // Footer option 3: the photo picker, limited to GIFs.
    private ViewInclude addGif(File gif) throws Exception {
        ViewGroup overlays = editor.findViewById(R.id.layout_add_view);
        // The child count before the pick is the index the new overlay takes, so the wait ends
        // when that child appears.
        int count = overlays.getChildCount();
        tap(editor.findViewById(R.id.layout_option_3));
        pick(editorFragment.getChildFragmentManager(), "DialogPhotoPicker", gif);
        waitFor(() -> overlays.getChildCount() > count, "the overlay");
        return (ViewInclude) overlays.getChildAt(count);
    }

    // A finger down at one point and up at another, in raw screen coordinates.
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        // Down, move and up 200 and 300 ms apart, each dispatched straight to the view; the looper
        // is idled after, so work posted by the gesture has run before the caller asserts.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, toX, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    // The overlay's centre in video pixels (its parent has the video's size).
    private static int centreX(View overlay) {
        // Rounded to the nearest pixel: x 60 and width 100 give 110.
        return Math.round(overlay.getX() + overlay.getWidth() / 2f);
    }

    private static int centreY(View overlay) {
        return Math.round(overlay.getY() + overlay.getHeight() / 2f);
    }

    private static boolean isRed(int rgb) {
        // Red above 200 with green and blue below 60: the blue background, red 0, never passes.
        return (rgb >> 16 & 0xff) > 200 && (rgb >> 8 & 0xff) < 60 && (rgb & 0xff) < 60;
    }
}
