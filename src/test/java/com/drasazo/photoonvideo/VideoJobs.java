package com.drasazo.photoonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdelix.ValdeLix;
import com.valdelix.controller.FileController;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Plumbing for tests that run a video job from MainActivity as a person would: real media files
 * made with Debian's ffmpeg on the device storage, told to Robolectric's media shadows, taps on
 * tiles and picker rows, the trim screen, and waiting for the app's ffmpeg runs.
 * Pixel work needs @GraphicsMode(NATIVE).
 */
public class VideoJobs {
    /**
     * Each wait may last up to 90 s before the test fails.
     */
    private static final long TIMEOUT = 90000;

    /**
     * Runs a program (ffmpeg, ffprobe) and returns what it printed; the test fails unless it exits
     * with 0.
     */
    public static String run(String... command) throws Exception {
        // Standard error is merged into the output, so one reader drains both and ffmpeg's errors
        // end up in the failure message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) out.append(line).append('\n');
        }
        // On a non-zero exit the whole output is the failure message.
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString().trim();
    }

    /**
     * Makes a file with this name on the device storage, where the pickers look, from ffmpeg
     * arguments (inputs and options, the output comes last), e.g.
     * {@code make("clip.mp4", "-f", "lavfi", "-i", "color=blue:size=320x240:duration=4")}.
     */
    public static File make(String name, String... args) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // Five more places: ffmpeg, -y, -v, error and the output path, e.g. 4 arguments give 9.
        String[] command = new String[args.length + 5];
        command[0] = "ffmpeg";
        // -y overwrites a file left by an earlier run; -v error keeps the output to errors.
        command[1] = "-y";
        command[2] = "-v";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        command[command.length - 1] = file.getPath();
        run(command);
        return file;
    }

    /**
     * Tells Robolectric's MediaMetadataRetriever, MediaPlayer and MediaExtractor what ffprobe reads
     * in a video or sound file: duration, size, frame rate, and the frame at each whole second.
     * The same values go under the paths of copies the app is about to make. Robolectric's
     * players have no video size, so new players report this video's size.
     */
    public static void register(File file, File... copies) throws Exception {
        String[] paths = new String[copies.length + 1];
        paths[0] = file.getPath();
        for (int i = 0; i < copies.length; i++) paths[i + 1] = copies[i].getPath();
        // ffprobe gives seconds as a decimal, turned into whole milliseconds, e.g. 4.000000 gives
        // 4000.
        int duration = Math.round(Float.parseFloat(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getPath())) * 1000);
        for (String path : paths) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
            // A preparation delay of 0 lets prepare finish at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
        // Output reads like "320,240,25/1"; a file with no video stream gives fewer than three
        // fields, so only its duration is told.
        String[] video = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=width,height,r_frame_rate", "-of", "csv=p=0", file.getPath()).split(",");
        if (video.length < 3) return;
        int width = Integer.parseInt(video[0]);
        int height = Integer.parseInt(video[1]);
        String[] rate = video[2].split("/");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // The rate is a fraction cut to a whole number, e.g. 30000/1001 gives 29.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, Integer.parseInt(rate[0]) / Integer.parseInt(rate[1]));
        for (String path : paths) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[0]);
        }
        // One frame per whole second below the duration, e.g. 4000 ms gives seconds 0 to 3; frame
        // times are in microseconds.
        for (int second = 0; second * 1000 < duration; second++) {
            Bitmap frame = BitmapFactory.decodeFile(frameFile(file, second).getPath());
            for (String path : paths) ShadowMediaMetadataRetriever.addFrame(path, second * 1000000L, frame);
        }
        // Each call sets the listener anew, so players made later report the size of the last
        // video told here.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // The shadow keeps the video size in private fields, set here by reflection.
            ReflectionHelpers.setField(shadow, "videoWidth", width);
            ReflectionHelpers.setField(shadow, "videoHeight", height);
        });
    }

    private static File frameFile(File video, double seconds) throws Exception {
        File png = File.createTempFile("frame", ".png");
        png.deleteOnExit();
        // -ss before -i seeks in the input, and one frame is written.
        run("ffmpeg", "-y", "-v", "error", "-ss", String.valueOf(seconds), "-i", video.getPath(), "-frames:v", "1", png.getPath());
        return png;
    }

    /**
     * The frame of a video at a time, read back with ffmpeg and decoded with javax.imageio.
     */
    public static BufferedImage frameAt(File video, double seconds) throws Exception {
        return ImageIO.read(frameFile(video, seconds));
    }

    /**
     * Taps a view and lets the main looper run what the tap started.
     */
    public static void tap(View view) {
        // A tap on a hidden view fails here, where performClick alone would still run the
        // listener.
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Two quick taps, as a finger gives them to the dialog's window, at a share of the width of
     * the view's middle row; then the clock runs on for the player and the time shown to catch up.
     */
    public static void doubleTap(Dialog dialog, View view, float share) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates, as the decor view receives them; y is the middle of the view.
        float x = at[0] + view.getWidth() * share, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The second press comes 100 ms after the first, each lifted after 50 ms, within the
        // platform's double-tap window.
        for (long down : new long[]{time, time + 100}) {
            dialog.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            dialog.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // The clock moves 300 ms so that delayed work after the taps runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Taps a tile of the home screen; when the storage permission is asked for, taps OK on the
     * explanation and grants every permission in the system's request.
     */
    public static void tapTile(Activity activity, FragmentManager fragmentManager, int tileId) {
        tap(activity.findViewById(tileId));
        Dialog latest = ShadowDialog.getLatestDialog();
        View ok = latest == null ? null : latest.findViewById(R.id.tv_ok);
        // OK is tapped only while no request has started, so it belongs to the explanation shown
        // before the request.
        if (ok != null && ok.isShown() && fragmentManager.findFragmentByTag(ValdeLix.PermissionFragment.class.getSimpleName()) == null) {
            tap(ok);
        }
        Fragment request = fragmentManager.findFragmentByTag(ValdeLix.PermissionFragment.class.getSimpleName());
        if (request != null) {
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity).grantPermissions(asked.requestedPermissions);
            // A results array of zeros means PERMISSION_GRANTED for every permission.
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The dialog of the dialog fragment shown under this tag.
     */
    public static Dialog dialog(FragmentManager fragmentManager, String tag) {
        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        assertNotNull(tag + " not shown", fragment);
        return fragment.getDialog();
    }

    /**
     * Waits for the file list shown under this tag (a picker) to load, then taps each file's row.
     */
    public static void pick(FragmentManager fragmentManager, String tag, File... files) throws Exception {
        RecyclerView list = dialog(fragmentManager, tag).findViewById(R.id.rv);
        for (File file : files) {
            // The list loads in the background, so a row may only appear after several turns of
            // the looper.
            View row = waitFor(() -> row(list, file.getName()), "a row for " + file.getName());
            tap(row);
        }
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView fileName = list.getChildAt(i).findViewById(R.id.tv_file_name);
            // Only rows that are laid out are searched; a row scrolled out of view is not found.
            if (fileName != null && fileName.getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Plays the platform's part on the trim screen shown under this tag (its VideoView is prepared
     * with a player that knows the registered file), drags the start to a share of the bar (0
     * keeps the whole video) and taps done.
     */
    public static void trim(FragmentManager fragmentManager, String tag, float start) throws Exception {
        Dialog dialog = dialog(fragmentManager, tag);
        VideoView videoView = dialog.findViewById(R.id.video_loader);
        MediaPlayer player = new MediaPlayer();
        // The player is set from the VideoView's URI, so the duration told by register applies.
        player.setDataSource(shadowOf(videoView).getVideoURIString());
        player.prepare();
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        ShadowLooper.idleMainLooper();
        if (start > 0) {
            View bar = dialog.findViewById(R.id.time_line_bar);
            long time = SystemClock.uptimeMillis();
            float y = bar.getHeight() / 2f;
            // The press lands at x 1, the bar's left end, and lets go at the share, e.g. 0.5 of a
            // 600 px bar lets go at 300.
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * start, y, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, bar.getWidth() * start, y, 0));
            ShadowLooper.idleMainLooper();
        }
        tap(dialog.findViewById(R.id.iv_right));
    }

    /**
     * Taps a tile, picks the video, keeps it whole on the trim screen and returns the editor shown
     * under the tag, its surfaces created.
     */
    public static DialogFragment openEditor(MainActivity activity, int tileId, String tag, File clip) throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The copy's path is told ahead, as the app copies the clip there before trimming.
        register(clip, new File(activity.getExternalCacheDir(), ".video/copy.mp4"));
        tapTile(activity, fm, tileId);
        pick(fm, "DialogVideoPicker", clip);
        // The trim screen comes only after the copy is made.
        waitFor(() -> fm.findFragmentByTag("DialogTimePicker"), "the trim screen");
        trim(fm, "DialogTimePicker", 0);
        DialogFragment editor = (DialogFragment) fm.findFragmentByTag(tag);
        // Surfaces are never created here without this, so the editor's surface callbacks would
        // not run.
        createSurfaces(editor.getDialog().getWindow().getDecorView());
        return editor;
    }

    /**
     * Taps the editor's done, then save on the confirm dialog; waits for the media browser and
     * returns the saved file.
     */
    public static File save(DialogFragment editor) throws Exception {
        FragmentManager editorFm = editor.getChildFragmentManager();
        tap(editor.getDialog().findViewById(R.id.header).findViewById(R.id.iv_right));
        Dialog confirm = dialog(editorFm, "DialogConfirmSaveFile");
        // The name is read before save is tapped; the file is that name plus .mp4 in the saved
        // location.
        File out = new File(FileController.getSavedLocation(editor.getActivity()), ((TextView) confirm.findViewById(R.id.et_file_name)).getText() + ".mp4");
        tap(confirm.findViewById(R.id.tv_save));
        // A save may take more than one ffmpeg run, so each end is awaited until the media browser
        // is shown.
        while (editorFm.findFragmentByTag("DialogMediaBrowser") == null) {
            waitForFFmpeg(out);
        }
        return out;
    }

    /**
     * Plays the platform's part for every SurfaceView under the root: tells its callbacks that its
     * surface was created.
     */
    public static void createSurfaces(View root) {
        if (root instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) root).getHolder();
            for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) root).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                createSurfaces(((ViewGroup) root).getChildAt(i));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets the main looper run until an ffmpeg run of the app reports its end (FFmpegHandler's
     * 1112), registers the outputs that it wrote, then lets the app handle the end.
     */
    public static void waitForFFmpeg(File... outputs) throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        long deadline = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            assertTrue("ffmpeg did not end", System.currentTimeMillis() < deadline);
            // Holding the queue keeps the worker from posting between the look and the idle.
            synchronized (queue) {
                boolean ended = false;
                // The pending messages are walked through the queue's private list, by reflection.
                for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    // Messages with no target are barriers, not ends.
                    ended |= m.what == 1112 && m.getTarget() != null;
                }
                if (ended) {
                    for (File output : outputs) {
                        // Outputs are told to the media shadows before the app reads them; empty
                        // or absent ones are skipped.
                        if (output.length() > 0) register(output);
                    }
                }
                ShadowLooper.idleMainLooper();
                if (ended) return;
            }
            // The pause gives the worker thread time to run.
            Thread.sleep(20);
        }
    }

    /**
     * Lets the main looper run until the call gives something other than null or false, and
     * returns that.
     */
    public static <T> T waitFor(Callable<T> call, String what) throws Exception {
        long deadline = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            ShadowLooper.idleMainLooper();
            T result = call.call();
            // False counts like null, so the call may return a boolean condition.
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
