/*
 * Drives the photo-on-photo editor through PhotoJobs: each test opens it on a 400 x 600 base
 * photo, places a 200 x 200 overlay, taps the overlay's tool tiles and checks the pixels the
 * overlay shows or the values ImageController keeps for it. The tests cover a shape mask that
 * survives a later effect, a background colour that a cancelled picker leaves alone, and an
 * effects dialog closed before its thumbnails arrive. Work that finishes later is awaited with
 * VideoJobs.waitFor or by idling the main looper.
 */
package com.drasazo.photoonvideo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.drasazo.photoonvideo.PhotoJobs;
import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.VideoJobs;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.dialog.setting.DialogSetPhotoEffect;
import com.drasazo.photoonvideo.view.ViewInclude;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The overlay tools of the photo-on-photo editor change the placed photo as chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogPhotoOnPhotoTest {
    /**
     * Both fields are rebuilt before each test, so no editor state carries from one test to the
     * next.
     */
    private PhotoJobs jobs;
    private ViewInclude overlay;

    @Before
    public void setUp() throws Exception {
        jobs = new PhotoJobs();
        jobs.openEditor(PhotoJobs.photo("base", Color.BLUE, 400, 600));
        overlay = jobs.addPhoto(PhotoJobs.photo("red", Color.RED, 200, 200));
    }

    @Test
    public void theCircleClearsTheCornersAndBlackAndWhiteTurnsRedGray() throws Exception {
        jobs.tap(R.id.layout_image_shape);
        // the tiles: reset, circle, square, triangle, hexagon, star, heart
        ViewGroup grid = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_content)).getChildAt(0);
        // Index 1 is the circle, the tile after reset.
        grid.getChildAt(1).performClick();
        // The shape is applied later, so the test waits on (2, 2): that pixel lies outside the
        // circle inscribed in a 200 x 200 photo and turns transparent, while the centre (100, 100)
        // keeps the photo's colour.
        VideoJobs.waitFor(() -> PhotoJobs.shown(overlay).getPixel(2, 2) == Color.TRANSPARENT, "the editor");
        assertEquals(Color.RED, PhotoJobs.shown(overlay).getPixel(100, 100));

        jobs.tap(R.id.layout_image_effect);
        ViewGroup effects = jobs.child("DialogSetPhotoEffect").getDialog().findViewById(R.id.layout_effects);
        // The effect tiles are filled in later; waiting for all eight makes sure index 1 exists
        // before it is clicked.
        VideoJobs.waitFor(() -> effects.getChildCount() == 8, "the editor");
        // original, black & white, blur, ...
        effects.getChildAt(1).performClick();
        // The centre leaving red shows the black and white effect has been drawn.
        VideoJobs.waitFor(() -> PhotoJobs.shown(overlay).getPixel(100, 100) != Color.RED, "the editor");

        // the shape stays when the effect reloads the photo
        Bitmap shown = PhotoJobs.shown(overlay);
        int centre = shown.getPixel(100, 100);
        assertEquals(Color.TRANSPARENT, shown.getPixel(2, 2));
        // A gray pixel has red, green and blue within 2 of each other; the nonzero red below rules
        // out black or a transparent pixel.
        assertEquals(Color.red(centre), Color.green(centre), 2);
        assertEquals(Color.red(centre), Color.blue(centre), 2);
        assertNotEquals(0, Color.red(centre));
    }

    @Test
    public void theBackgroundColourChosenStaysWhenThePickerIsCancelledLater() throws Exception {
        jobs.tap(R.id.layout_image_background);
        Dialog background = jobs.child("DialogSetPhotoBackground").getDialog();
        background.findViewById(R.id.layout_color).performClick();
        // Idling lets the colour picker open, so getLatestDialog returns it rather than the
        // background dialog.
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        // transparent, then the recommended colours from red
        ((ViewGroup) picker.findViewById(R.id.layout_swatch)).getChildAt(1).performClick();
        picker.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        // Done stores the second swatch's colour in the overlay's settings.
        assertEquals(0xFFF44336, ImageController.getBackgroundColor(overlay));

        background.findViewById(R.id.layout_color).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel on the reopened picker must leave both the stored colour and the drawn
        // GradientDrawable as Done set them.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0xFFF44336, ImageController.getBackgroundColor(overlay));
        GradientDrawable drawn = (GradientDrawable) overlay.getImageView().getBackground();
        assertEquals(0xFFF44336, drawn.getColor().getDefaultColor());

        // A second photo gets the default background; the first keeps its own corners.
        ((SeekBar) background.findViewById(R.id.seek_bar_radius)).setProgress(20);
        // Adding a second photo after the radius is set to 20 must not reset the first overlay's
        // corner radius.
        jobs.addPhoto(PhotoJobs.photo("green", Color.GREEN, 200, 200));
        assertEquals(20, ((GradientDrawable) overlay.getImageView().getBackground()).getCornerRadius(), 0);
    }

    @Test
    public void theEffectsClosedBeforeTheirThumbnailsAreMadeLeaveThePhotoAsItWas() throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Holding the main queue keeps the thumbnails' worker from handing them over until the
        // dialog is closed.
        synchronized (queue) {
            jobs.tap(R.id.layout_image_effect);
            // Clicking the dialog's outer layout closes it while the main queue is still held.
            jobs.child("DialogSetPhotoEffect").getDialog().findViewById(R.id.layout_parent).performClick();
            ShadowLooper.idleMainLooper();
        }
        // The dialog is already gone, before any thumbnail result can reach the main thread.
        assertNull(jobs.child("DialogSetPhotoEffect"));
        // Polls for up to 60 seconds until the worker's callback is waiting in the queue, then
        // runs it, so the late thumbnails meet a closed dialog.
        long deadline = System.currentTimeMillis() + 60000;
        while (!handedOver(queue)) {
            assertTrue("no thumbnails", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        // The overlay must still show its original red centre.
        assertEquals(Color.RED, PhotoJobs.shown(overlay).getPixel(100, 100));
    }

    // The worker of DialogSetPhotoEffect has posted its thumbnails to the main thread.
    private static boolean handedOver(MessageQueue queue) {
        synchronized (queue) {
            // Walks the queue's private list of pending messages from the mMessages head through
            // each message's next field, under the queue's lock so the list cannot change during
            // the walk.
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                // Nested and anonymous classes of DialogSetPhotoEffect have names that start with
                // its own, so their callbacks match too.
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith(DialogSetPhotoEffect.class.getName())) return true;
            }
        }
        return false;
    }
}
