/*
 * Checks the photo-on-photo editor end to end under Robolectric through the PhotoJobs helpers. A
 * 400x600 blue base and a 200x200 red photo are written, the editor is opened on the base, the red
 * photo is added and dragged, and the result is saved. The saved JPG is then decoded and checked
 * for the base's size and for colours at points worked out from the overlay's layout margins.
 * Because JPEG is lossy, assertColour allows a small difference per pixel.
 */
package com.drasazo.photoonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.controller.FileController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoOnPhotoJobTest {

    @Test
    public void aPhotoMovedOnTheBasePhotoIsWhereItWasPutInTheSavedJpg() throws Exception {
        File base = PhotoJobs.photo("base", Color.BLUE, 400, 600);
        File red = PhotoJobs.photo("red", Color.RED, 200, 200);
        PhotoJobs jobs = new PhotoJobs();
        jobs.openEditor(base);
        ViewInclude overlay = jobs.addPhoto(red);
        // The margins are read in the base photo's pixel space: the checks below index the saved
        // JPG with them directly.
        RelativeLayout.LayoutParams placed = (RelativeLayout.LayoutParams) overlay.getLayoutParams();
        int size = placed.width;
        int oldLeft = placed.leftMargin;

        // The finger moves 60 px to the right on screen, where the photo is shown scaled down.
        PhotoJobs.drag(overlay.getImageView(), 100, 100, 160, 100);
        // Read again after the drag to get the new left margin.
        int left = placed.leftMargin;
        // The preview is scaled down, so a screen move is divided by the scale: at scale 0.5, 60
        // px on screen becomes 120 px in the photo, allowing 1 px for rounding.
        assertEquals(oldLeft + 60 / jobs.view(R.id.layout_preview).getScaleX(), left, 1);

        jobs.tap(R.id.iv_right);
        // Save in the confirmation dialog starts writing the file.
        jobs.child("DialogConfirmSaveFile").getDialog().findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        // The media browser appears once the save has finished.
        VideoJobs.waitFor(() -> jobs.child("DialogMediaBrowser") != null, "the editor");

        File[] saved = new File(FileController.getSavedLocation(jobs.activity)).listFiles();
        // Exactly one file was written to the saved location.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(saved[0].getName(), ((TextView) jobs.child("DialogMediaBrowser").getDialog().findViewById(R.id.tv_header_title)).getText().toString());
        Bitmap jpg = BitmapFactory.decodeFile(saved[0].getPath());
        // The output keeps the base photo's 400x600 size, not the preview's.
        assertEquals(400, jpg.getWidth());
        assertEquals(600, jpg.getHeight());
        // The row through the overlay's vertical middle.
        int y = placed.topMargin + size / 2;
        // the photo where it was put, the base photo where it stood before and around it
        assertColour(Color.RED, jpg.getPixel(left + size / 2, y));
        assertColour(Color.RED, jpg.getPixel(left + size * 3 / 4, y));
        assertColour(Color.BLUE, jpg.getPixel(oldLeft + size / 4, y));
        assertColour(Color.BLUE, jpg.getPixel(5, 5));
        assertColour(Color.BLUE, jpg.getPixel(395, 595));
    }

    private static void assertColour(int expected, int actual) {
        // Sums the absolute differences of the three colour channels, ignoring alpha; for example
        // 0xfa0503 against red gives 5+5+3 = 13, which passes.
        int distance = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        // The actual colour in hex is the failure message.
        assertTrue(Integer.toHexString(actual), distance < 40);
    }
}
