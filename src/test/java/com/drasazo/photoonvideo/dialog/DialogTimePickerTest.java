/*
 * Drives DialogTimePicker and its K4LVideoTrimmer on a generated five-second clip. setUp writes
 * the clip with ffmpeg and reads its real length with ffprobe. open shows the dialog and passes
 * the VideoView a prepared MediaPlayer, while drag and clickHeader play the user's touches on the
 * range bar and the header. Each listener result is recorded in results as "path start end", so
 * the tests compare whole strings.
 */
package com.drasazo.photoonvideo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.VideoJobs;
import com.drasazo.photoonvideo.callback.OnTrimVideoListener;
import com.drasazo.photoonvideo.view.timepicker.K4LVideoTrimmer;
import com.drasazo.photoonvideo.view.timepicker.RangeSeekBarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogTimePickerTest {
    private FragmentActivity activity;
    private File video;
    private int duration;
    /**
     * Filled by the listener passed to DialogTimePicker; it stays empty when the dialog refuses a
     * range or is cancelled.
     */
    private final List<String> results = new ArrayList<>();
    private DialogTimePicker dialogTimePicker;
    private K4LVideoTrimmer trimmer;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        video = new File(activity.getExternalCacheDir(), "clip.mp4");
        // testsrc at 10 frames per second for 5 s; -y overwrites any file already at that path.
        VideoJobs.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=5:size=320x240:rate=10", "-pix_fmt", "yuv420p", video.getPath());
        // ffprobe prints the length in seconds, and rounding it to milliseconds gives the duration
        // the player reports, which need not be exactly 5000.
        duration = Math.round(Float.parseFloat(VideoJobs.run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video.getPath())) * 1000);
    }

    // Opens the screen as the callers do, then plays the platform's part: Robolectric's VideoView
    // never prepares, so its listener is handed a player that knows the file's real duration.
    private void open(int check, int maxDuration) throws Exception {
        // check picks the mode, with 1 used as the song mode below; maxDuration limits the range
        // length.
        dialogTimePicker = new DialogTimePicker(check, video.getPath(), maxDuration, (path, start, end) -> results.add(path + " " + start + " " + end));
        dialogTimePicker.show(activity.getSupportFragmentManager(), "DialogTimePicker");
        ShadowLooper.idleMainLooper();
        trimmer = dialogTimePicker.getDialog().findViewById(R.id.video_trimmer);
        VideoView videoView = trimmer.findViewById(R.id.video_loader);
        // The trimmer must already have the clip's path before preparation is simulated.
        assertEquals(video.getPath(), shadowOf(videoView).getVideoURIString());

        // ShadowMediaPlayer needs media info registered for the path before prepare, here with the
        // real duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getPath());
        mp.prepare();
        // Calling the listener that Robolectric captured gives the trimmer a prepared player, as
        // the platform would.
        shadowOf(videoView).getOnPreparedListener().onPrepared(mp);
        ShadowLooper.idleMainLooper();
    }

    // Drags a thumb of the range bar with the finger from one x to another.
    private void drag(float fromX, float toX) {
        RangeSeekBarView bar = trimmer.findViewById(R.id.time_line_bar);
        long time = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // The move and the release follow 50 and 100 ms after the press; a single move jumps
        // straight to the target x.
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private void clickHeader(int id) {
        dialogTimePicker.getDialog().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private int barWidth() {
        return trimmer.findViewById(R.id.time_line_bar).getWidth();
    }

    @Test
    public void savingReportsTheRangeChosenWithTheThumbs() throws Exception {
        open(2, duration);
        // Before any drag, the range is the whole clip, shown as minutes and seconds.
        assertEquals("00:00 - 00:05", ((TextView) trimmer.findViewById(R.id.text_time_selection)).getText().toString());

        // The middle of the bar is half of the video, whatever the thumbs' width.
        drag(1, barWidth() / 2f);
        // About 2.5 s shows as 00:02 because the text drops the fraction of a second.
        assertEquals("00:02 - 00:05", ((TextView) trimmer.findViewById(R.id.text_time_selection)).getText().toString());
        clickHeader(R.id.iv_right);

        assertEquals(1, results.size());
        // The report holds exact milliseconds: duration / 2 in integer division, not the rounded
        // text.
        assertEquals(video.getPath() + " " + duration / 2 + " " + duration, results.get(0));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogTimePicker"));
    }

    @Test
    public void songModeKeepsTheRangeWithinTheVideoLength() throws Exception {
        open(1, 2000);
        assertEquals(View.VISIBLE, trimmer.findViewById(R.id.img_meta).getVisibility());

        // The range starts as the first 2 s; pulling the end to the last frame drags the start
        // along, 2 s before it.
        drag(barWidth() / 2f, barWidth() - 1);
        clickHeader(R.id.iv_right);

        // With the end at duration, the start is held maxDuration earlier, at duration - 2000.
        assertEquals(video.getPath() + " " + (duration - 2000) + " " + duration, results.get(0));
    }

    @Test
    public void aRangeOfOneSecondOrLessIsRefusedAndTheScreenStays() throws Exception {
        open(2, duration);
        drag(1, barWidth() / 2f);
        // The end cannot pass the start: both meet in the middle.
        drag(barWidth() - 1, 1);
        clickHeader(R.id.iv_right);

        // No result is reported; a popup shows the too-short message and the picker stays open.
        assertTrue(results.isEmpty());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.time_is_too_short), ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
        assertTrue(dialogTimePicker.getDialog().isShowing());
    }

    @Test
    public void cancelTwiceReportsOneCancel() throws Exception {
        open(2, duration);
        final int[] cancels = {0};
        // Counts the cancels on their way to the dialog.
        trimmer.setOnTrimVideoListener(new OnTrimVideoListener() {
            @Override
            public void onResult(String url, int startTime, int endTime) {
                dialogTimePicker.onResult(url, startTime, endTime);
            }

            @Override
            public void onError(String message) {
                dialogTimePicker.onError(message);
            }

            @Override
            public void onCancel() {
                cancels[0]++;
                dialogTimePicker.onCancel();
            }
        });

        // The header's back cancels, then the dismiss cancels again.
        clickHeader(R.id.iv_left);

        // Only one of the two cancels reaches the listener.
        assertEquals(1, cancels[0]);
        assertTrue(results.isEmpty());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogTimePicker"));
    }
}
