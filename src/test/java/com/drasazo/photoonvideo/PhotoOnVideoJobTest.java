/*
 * Tests the photo-on-video editor under Robolectric with real media: ffmpeg makes the clips, the
 * photo and the songs through make, and ffprobe and frame grabs check the saved output. There are
 * two ways in. openCutEditor trims a 5 s clip on the trim screen so ffmpeg cuts it. openEditor
 * keeps a clip whole and sets the playhead. Timeline scrolls and drags use multiples of
 * ChartletView.IMAGE_WIDTH, which the tests treat as one second each. One test changes the
 * JVM-wide default locale and restores it in a finally block.
 */
package com.drasazo.photoonvideo;

import static com.drasazo.photoonvideo.VideoJobs.dialog;
import static com.drasazo.photoonvideo.VideoJobs.make;
import static com.drasazo.photoonvideo.VideoJobs.pick;
import static com.drasazo.photoonvideo.VideoJobs.tap;
import static com.drasazo.photoonvideo.VideoJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drasazo.photoonvideo.timelineeditor.view.ChartletView;
import com.drasazo.photoonvideo.util.CacheUtils;
import com.drasazo.photoonvideo.variable.Variables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

/**
 * Photo on video from the home screen's first tile: the video picker, the trim screen, the editor
 * and the save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoOnVideoJobTest {

    @Test
    public void aPhotoPlacedAtTheCutVideosSecondTwoIsInTheSavedVideoFromThereOn() throws Exception {
        // A single red 120x120 frame used as the overlay photo.
        File photo = make("photo.png", "-f", "lavfi", "-i", "color=red:size=120x120", "-frames:v", "1");
        DialogFragment editorFragment = openCutEditor();
        Dialog editor = editorFragment.getDialog();
        FragmentManager editorFm = editorFragment.getChildFragmentManager();
        // Two widths put the playhead at second 2 of the 4 s cut video, where the photo is placed.
        editor.findViewById(R.id.time_line_bar).scrollTo(2 * ChartletView.IMAGE_WIDTH, 0);
        ShadowLooper.idleMainLooper();
        // The second footer option adds a photo.
        tap(editor.findViewById(R.id.layout_option_2));
        pick(editorFm, "DialogPhotoPicker", photo);
        ViewGroup overlays = editor.findViewById(R.id.layout_add_view);
        // One child in the overlay layer means the photo is on the preview.
        waitFor(() -> overlays.getChildCount() == 1, "the overlay");

        File out = VideoJobs.save(editorFragment);

        VideoView shown = dialog(editorFm, "DialogMediaBrowser").findViewById(R.id.video_view);
        // The browser opened after the save plays the file just written.
        assertEquals(out.getPath(), shadowOf(shown).getVideoPath());
        // ffprobe prints the duration in seconds; 4 s plus or minus 0.1 is the length of the cut.
        assertEquals(4.0, Double.parseDouble(VideoJobs.run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.getPath())), 0.1);
        // The middle pixel is blue at second 1, before the photo, and red at second 3, after it.
        assertColour(0x0000ff, VideoJobs.frameAt(out, 1));
        assertColour(0xff0000, VideoJobs.frameAt(out, 3));
    }

    @Test
    public void aPhotoWhoseBlockIsMovedIsInTheSavedVideoOnlyWhereTheBlockNowIs() throws Exception {
        File photo = make("photo.png", "-f", "lavfi", "-i", "color=red:size=120x120", "-frames:v", "1");
        // A 4 s clip with the playhead at second 2, so the photo's block starts there.
        DialogFragment editor = openEditor(4, 2);
        tap(editor.getDialog().findViewById(R.id.layout_option_2));
        pick(editor.getChildFragmentManager(), "DialogPhotoPicker", photo);
        // The block runs from second 2 to the end; a long press takes it, and it is moved 1.5 s back.
        ChartletView chartlet = editor.getDialog().findViewById(R.id.chartletView);
        // The lambda gives null until the chartlet holds its first block, then that block's
        // rectangle.
        RectF block = waitFor(() -> chartlet.getData().isEmpty() ? null : chartlet.getData().get(0).get(0).getBackRectF(), "the block");
        float x = block.centerX(), y = block.centerY();
        long time = SystemClock.uptimeMillis();
        chartlet.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the long-press timeout plus 100 ms lets the long press fire, so the block is
        // taken before the move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // 1.5 widths left is 1.5 s back: the block goes from 2–4 s to 0.5–2.5 s.
        chartlet.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - ChartletView.IMAGE_WIDTH * 1.5f, y, 0));
        chartlet.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - ChartletView.IMAGE_WIDTH * 1.5f, y, 0));
        ShadowLooper.idleMainLooper();

        File out = VideoJobs.save(editor);
        // Blue at 0.25 s is before the block's new start, red at 1.5 s is inside it, and blue at
        // 3.25 s is in the block's old range but past its new end.
        assertColour(0x0000ff, VideoJobs.frameAt(out, 0.25));
        assertColour(0xff0000, VideoJobs.frameAt(out, 1.5));
        assertColour(0x0000ff, VideoJobs.frameAt(out, 3.25));
    }

    @Test
    public void aSongAddedNearTheEndEndsWithTheVideo() throws Exception {
        // A 4 s video with the playhead at 3 s: a 4 s song placed there would run to 7 s.
        DialogFragment editor = openEditor(4, 3);
        addSong(editor, make("song.mp3", "-f", "lavfi", "-i", "sine=duration=4"));

        File out = VideoJobs.save(editor);
        // The output is still 4 s long, so the song was cut to the video's end.
        assertEquals(4.0, Double.parseDouble(VideoJobs.run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.getPath())), 0.1);
    }

    @Test
    public void aDoubleTapOnThePreviewSkipsForwardOnTheRightAndBackOnTheLeft() throws Exception {
        // Playhead at the start of a 4 s video.
        Dialog editor = openEditor(4, 0).getDialog();
        TextView shown = editor.findViewById(R.id.chr_current_time);
        // The skip is 10 s: forward stops at the video's end, back at its start.
        VideoJobs.doubleTap(editor, editor.findViewById(R.id.layout_max), 0.75f);
        assertEquals("00:04", shown.getText().toString());
        VideoJobs.doubleTap(editor, editor.findViewById(R.id.layout_max), 0.25f);
        assertEquals("00:00", shown.getText().toString());
    }

    @Test
    public void aCutAndASongAreMadeWhereNumbersAreWrittenInArabicDigits() throws Exception {
        Locale locale = Locale.getDefault();
        // The default locale is switched, so any number the app formats with the default locale
        // follows Arabic rules.
        Locale.setDefault(new Locale("ar"));
        try {
            DialogFragment editor = openCutEditor();
            // One width puts the playhead at second 1 of the cut video.
            editor.getDialog().findViewById(R.id.time_line_bar).scrollTo(ChartletView.IMAGE_WIDTH, 0);
            ShadowLooper.idleMainLooper();
            addSong(editor, make("song.mp3", "-f", "lavfi", "-i", "sine=duration=4"));

            // The save sets the song at its place on the timeline.
            File out = VideoJobs.save(editor);
            assertEquals(4.0, Double.parseDouble(VideoJobs.run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", out.getPath())), 0.1);
            // The output has an audio stream, so the song made it in.
            assertEquals("audio", VideoJobs.run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=codec_type", "-of", "csv=p=0", out.getPath()));
        } finally {
            // The default locale is static JVM state; restoring it keeps later tests on the
            // original locale.
            Locale.setDefault(locale);
        }
    }

    // Tile 1 on a blue 5 s video with a key frame each second, so the cut can start on one. The
    // range starts at second 1: ffmpeg cuts 4 s from there.
    private static DialogFragment openCutEditor() throws Exception {
        File clip = make("clip.mp4", "-f", "lavfi", "-i", "color=blue:size=320x240:rate=25:duration=5", "-pix_fmt", "yuv420p", "-g", "25");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Links the clip to the path of the copy the app makes in the cache, as addSong does for
        // the song.
        VideoJobs.register(clip, new File(CacheUtils.getPathVideoCopy(activity, clip)));

        VideoJobs.tapTile(activity, fm, R.id.layout_1);
        pick(fm, "DialogVideoPicker", clip);
        waitFor(() -> fm.findFragmentByTag("DialogTimePicker"), "the trim screen");
        // 0.2 of the 5 s clip is the 1 s start of the range.
        VideoJobs.trim(fm, "DialogTimePicker", 0.2f);
        // Returns once ffmpeg has produced the cut file.
        VideoJobs.waitForFFmpeg(new File(CacheUtils.getPathVideoCut(activity)));
        // The editor then works on the cut file, not on the picked clip.
        assertEquals(CacheUtils.getPathVideoCut(activity), Variables.videoPath);

        DialogFragment editor = (DialogFragment) fm.findFragmentByTag("DialogPhotoOnVideo");
        VideoJobs.createSurfaces(editor.getDialog().getWindow().getDecorView());
        return editor;
    }

    // The music footer option: the song is picked and kept whole on the trim screen.
    private static void addSong(DialogFragment editor, File song) throws Exception {
        FragmentManager editorFm = editor.getChildFragmentManager();
        // The first footer option adds music.
        tap(editor.getDialog().findViewById(R.id.layout_option_1));
        pick(editorFm, "DialogMusicPicker", song);
        waitFor(() -> editorFm.findFragmentByTag("DialogTimePicker"), "the trim screen");
        // The song's copy in the cache has a new name: it is told to the media shadows now.
        VideoJobs.register(song, new File(CacheUtils.getPathMusicParent(editor.getActivity())).listFiles());
        VideoJobs.trim(editorFm, "DialogTimePicker", 0);
    }

    // Tile 1 on a blue video of these seconds, kept whole, with the playhead at a second.
    private static DialogFragment openEditor(int seconds, int playhead) throws Exception {
        // No key-frame interval is set here, since the clip is never cut.
        File clip = make("clip.mp4", "-f", "lavfi", "-i", "color=blue:size=320x240:rate=25:duration=" + seconds, "-pix_fmt", "yuv420p");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment editor = VideoJobs.openEditor(activity, R.id.layout_1, "DialogPhotoOnVideo", clip);
        // playhead widths place the timeline at that second, e.g. 3 gives 3 × IMAGE_WIDTH.
        editor.getDialog().findViewById(R.id.time_line_bar).scrollTo(playhead * ChartletView.IMAGE_WIDTH, 0);
        ShadowLooper.idleMainLooper();
        return editor;
    }

    @Test
    public void videosFfmpegCannotHandleStopWithAMessageUnlessKeptWhole() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "broken.avi");
        // Plain text in an .avi file, which ffmpeg cannot read.
        Files.write(broken.toPath(), "not a video".getBytes("US-ASCII"));
        // A QuickTime movie with PCM sound saved as .mp4: a cut copies the sound, which mp4 can't hold.
        File pcm = make("pcm.mp4", "-f", "lavfi", "-i", "color=blue:size=320x240:duration=4", "-f", "lavfi", "-i", "sine=duration=4", "-c:a", "pcm_s16le", "-f", "mov");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        VideoJobs.register(pcm, new File(CacheUtils.getPathVideoCopy(activity, pcm)));

        VideoJobs.tapTile(activity, fm, R.id.layout_1);
        pick(fm, "DialogVideoPicker", broken);
        // The failed probe ends with the file-not-supported popup.
        VideoJobs.waitForFFmpeg();
        assertPopup(activity.getString(R.string.file_not_supported));

        VideoJobs.tapTile(activity, fm, R.id.layout_1);
        pick(fm, "DialogVideoPicker", pcm);
        waitFor(() -> fm.findFragmentByTag("DialogTimePicker"), "the trim screen");
        // 0.5 of the 4 s movie starts the range at 2 s, so a cut runs and fails with the general
        // error.
        VideoJobs.trim(fm, "DialogTimePicker", 0.5f);
        VideoJobs.waitForFFmpeg();
        assertPopup(activity.getString(R.string.error_general));

        // Keeping the whole video runs no cut: the editor opens on the copy.
        VideoJobs.tapTile(activity, fm, R.id.layout_1);
        pick(fm, "DialogVideoPicker", pcm);
        waitFor(() -> fm.findFragmentByTag("DialogTimePicker"), "the trim screen");
        // A trim of 0 keeps the whole movie, so no cut runs.
        VideoJobs.trim(fm, "DialogTimePicker", 0);
        assertNotNull(fm.findFragmentByTag("DialogPhotoOnVideo"));
        assertEquals(CacheUtils.getPathVideoCopy(activity, pcm), Variables.videoPath);
        // The editor uses the cache copy and no cut file was left behind.
        assertFalse(new File(CacheUtils.getPathVideoCut(activity)).exists());
    }

    // The popup's message, then its OK closes it.
    private static void assertPopup(String message) {
        // The popup is the most recently shown dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
        tap(popup.findViewById(R.id.tv_ok));
        assertFalse(popup.isShowing());
    }

    // The pixel in the middle of the frame is near the colour (video coding shifts it a little).
    private static void assertColour(int rgb, BufferedImage frame) {
        // Reads the pixel at the centre of the frame.
        int pixel = frame.getRGB(frame.getWidth() / 2, frame.getHeight() / 2);
        // Shifts of 0, 8 and 16 select the blue, green and red bytes, each within 24 of the
        // expected value; for example, a red byte of 0xf2 (242) against 0xff (255) differs by 13
        // and passes.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(pixel), (rgb >> shift) & 0xff, (pixel >> shift) & 0xff, 24);
        }
    }
}
