/*
 * Checks, under Robolectric, that the fourth home tile opens a library dialog listing the files of
 * the saved location, and that tapping a row opens a media browser child dialog. The browser shows
 * a photo at its pixel size or plays and pauses a video. setUp grants the permission list and
 * builds a fresh activity before each test. openLibrary clicks the tile, drains the main looper
 * and waits until the loading text is replaced, so every later assertion sees the finished list.
 * The empty-folder test writes nothing, so it expects the saved location to hold no files.
 */
package com.drasazo.photoonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.photoonvideo.util.PermissionUtils;
import com.valdelix.controller.FileController;
import com.valdelix.dialog.DialogLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Tile 4: the library lists the files in the saved location and opens them in the media browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryJobTest {
    private MainActivity activity;
    private File folder;

    @Before
    public void setUp() {
        // Granted before the activity is built, so the activity finds the permissions already held
        // from its first lifecycle call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getListPermission());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same path the app lists, so files written here are the ones the library should show.
        folder = new File(FileController.getSavedLocation(activity));
    }

    private DialogLibrary openLibrary() throws Exception {
        activity.findViewById(R.id.layout_4).performClick();
        // Runs the posted fragment transaction, so the dialog exists before it is looked up by
        // tag.
        ShadowLooper.idleMainLooper();
        DialogLibrary library = (DialogLibrary) activity.getSupportFragmentManager().findFragmentByTag("DialogLibrary");
        TextView tvMessage = library.getDialog().findViewById(R.id.tv_message);
        // The list loads after the click; waiting ends once the message is no longer the loading
        // text, whether files or the empty message came back.
        VideoJobs.waitFor(() -> !tvMessage.getText().toString().equals(activity.getString(R.string.loading_files)), "the list");
        return library;
    }

    private static Dialog browser(DialogLibrary library) {
        // The browser is opened by the library fragment, so it is found in that fragment's child
        // manager, not the activity's.
        return ((DialogFragment) library.getChildFragmentManager().findFragmentByTag("DialogMediaBrowser")).getDialog();
    }

    @Test
    public void libraryListsSavedFilesAndOpensThem() throws Exception {
        // The folder may not exist yet, and ffmpeg cannot write into a missing directory.
        folder.mkdirs();
        File photo = new File(folder, "photo.jpg");
        File video = new File(folder, "video.mp4");
        // One 320x240 test-pattern frame, which gives the bitmap size checked below.
        VideoJobs.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240", "-frames:v", "1", photo.getPath());
        VideoJobs.run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240:rate=10", "-pix_fmt", "yuv420p", video.getPath());
        // The video is made a second newer than the photo; the rows asserted below expect the
        // newer file first.
        video.setLastModified(photo.lastModified() + 1000);

        DialogLibrary library = openLibrary();
        assertEquals(View.GONE, library.getDialog().findViewById(R.id.tv_message).getVisibility());
        RecyclerView rv = library.getDialog().findViewById(R.id.rv);
        // Both files, and nothing else, are in the folder.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("video.mp4", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals("photo.jpg", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_file_name)).getText().toString());

        // The photo is shown at its own size.
        rv.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = browser(library);
        ImageView iv = dialog.findViewById(R.id.iv);
        assertEquals(View.VISIBLE, iv.getVisibility());
        // A 320x240 bitmap matches the frame ffmpeg wrote, so the photo was not scaled.
        Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        assertEquals(320, bitmap.getWidth());
        assertEquals(240, bitmap.getHeight());
        // Closes this browser before the next row is tapped; the next browser is looked up again.
        dialog.findViewById(R.id.iv_left).performClick();
        ShadowLooper.idleMainLooper();

        // The video plays and pauses with the play button.
        rv.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        dialog = browser(library);
        VideoView videoView = dialog.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        // The shadow records the path given to the VideoView, which must be the saved file itself.
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        View ivPlay = dialog.findViewById(R.id.iv_play);
        // The same button toggles: the first click starts playback, the second pauses it.
        ivPlay.performClick();
        assertTrue(videoView.isPlaying());
        ivPlay.performClick();
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void emptyFolderShowsItsMessage() throws Exception {
        DialogLibrary library = openLibrary();
        TextView tvMessage = library.getDialog().findViewById(R.id.tv_message);
        assertEquals(View.VISIBLE, tvMessage.getVisibility());
        assertEquals(activity.getString(R.string.no_file_found), tvMessage.getText().toString());
    }
}
