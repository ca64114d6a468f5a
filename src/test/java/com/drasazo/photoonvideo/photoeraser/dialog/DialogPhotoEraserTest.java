/*
 * Opens the eraser from the photo-on-photo editor on a placed photo and edits it through DrawView,
 * with finger strokes mapped from photo pixels to view coordinates. One test erases and restores
 * with the brush, after which Done must save a PNG to a new path for the overlay and show it. The
 * other clears a colour with the auto tool, after which Back must leave the overlay's file and
 * pixels as they were. open builds a fresh editor for each test around the given bitmap.
 */
package com.drasazo.photoonvideo.photoeraser.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.drasazo.photoonvideo.PhotoJobs;
import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.VideoJobs;
import com.drasazo.photoonvideo.controller.ImageController;
import com.drasazo.photoonvideo.photoeraser.view.DrawView;
import com.drasazo.photoonvideo.view.ViewInclude;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The eraser opened from the photo-on-photo editor on a placed 200 x 200 photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogPhotoEraserTest {
    private PhotoJobs jobs;
    private ViewInclude overlay;
    private File picked;
    private Dialog eraser;
    private DrawView drawView;

    private void open(Bitmap photo) throws Exception {
        jobs = new PhotoJobs();
        jobs.openEditor(PhotoJobs.photo("base", Color.BLUE, 400, 600));
        picked = PhotoJobs.photo("photo", photo);
        overlay = jobs.addPhoto(picked);
        jobs.tap(R.id.layout_image_eraser);
        eraser = jobs.child("DialogPhotoEraser").getDialog();
        drawView = eraser.findViewById(R.id.draw_view);
        // DrawView's bitmap is loaded later, and strokes need it first.
        VideoJobs.waitFor(() -> drawView.getBitmap() != null, "the editor");
    }

    // A finger stroke whose pointer, 60 px above the finger, goes through these photo pixels.
    private void stroke(float... xy) {
        // The photo is fitted by the view's smaller side and centred, so photo x maps to offset +
        // x * scale; for a 400 x 600 view, scale is 2 and the vertical offset is 100.
        float scale = Math.min(drawView.getWidth(), drawView.getHeight()) / 200f;
        float[] points = new float[xy.length];
        for (int i = 0; i < xy.length; i += 2) {
            points[i] = (drawView.getWidth() - 200 * scale) / 2 + xy[i] * scale;
            // Adding getPointerOffset puts the finger that far below, so the pointer above it
            // lands on the wanted photo pixel.
            points[i + 1] = (drawView.getHeight() - 200 * scale) / 2 + xy[i + 1] * scale + drawView.getPointerOffset();
        }
        PhotoJobs.drag(drawView, points);
    }

    private void tap(int id) {
        eraser.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theBrushErasesRestoreBringsBackAndDoneHandsThePngToThePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        open(photo);

        stroke(30, 40, 170, 40);
        stroke(30, 140, 170, 140);
        assertEquals(Color.TRANSPARENT, drawView.getBitmap().getPixel(100, 40));
        assertEquals(Color.TRANSPARENT, drawView.getBitmap().getPixel(100, 140));
        // In restore mode the same stroke brings row 140 back from the photo, while row 40 stays
        // erased.
        tap(R.id.layout_restore);
        stroke(30, 140, 170, 140);
        assertEquals(Color.RED, drawView.getBitmap().getPixel(100, 140));

        tap(R.id.iv_right);
        // Done is finished once the overlay's path is a PNG other than the picked file.
        VideoJobs.waitFor(() -> ImageController.getFilePath(overlay).endsWith(".png") && !ImageController.getFilePath(overlay).equals(picked.getPath()), "the editor");
        Bitmap png = BitmapFactory.decodeFile(ImageController.getFilePath(overlay));
        Bitmap shown = PhotoJobs.shown(overlay);
        for (Bitmap result : new Bitmap[]{png, shown}) {
            assertEquals(Color.TRANSPARENT, result.getPixel(100, 40));
            assertEquals(Color.RED, result.getPixel(100, 140));
            // Rows 90 and 195 were never stroked, so the erasing did not reach them.
            assertEquals(Color.RED, result.getPixel(100, 90));
            assertEquals(Color.RED, result.getPixel(100, 195));
        }
    }

    @Test
    public void autoClearsTheColourTouchedWithinToleranceAndBackHandsNothing() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas canvas = new Canvas(photo);
        // within the tolerance of 30 of red, beyond it, and another colour
        canvas.drawRect(0, 0, 50, 200, paint(0xFFE80000));
        // 0xE8 is 23 below 0xFF on red, within 30, while 0xA0 is 95 below, beyond it.
        canvas.drawRect(150, 0, 200, 200, paint(0xFFA00000));
        canvas.drawRect(70, 70, 130, 130, paint(Color.BLUE));
        open(photo);

        tap(R.id.layout_auto);
        // A single point on plain red; the auto tool works in the background and shows the loading
        // view meanwhile.
        stroke(100, 20);
        VideoJobs.waitFor(() -> eraser.findViewById(R.id.loading).getVisibility() == View.GONE, "the editor");
        Bitmap erased = drawView.getBitmap();
        assertEquals(Color.TRANSPARENT, erased.getPixel(100, 20));
        // The matching colour clears everywhere it appears, not only at the touched point.
        assertEquals(Color.TRANSPARENT, erased.getPixel(20, 100));
        assertEquals(Color.TRANSPARENT, erased.getPixel(100, 180));
        assertEquals(0xFFA00000, erased.getPixel(180, 100));
        assertEquals(Color.BLUE, erased.getPixel(100, 100));

        // Back closes the eraser without saving a file, so the overlay keeps the picked path and
        // its red pixels.
        tap(R.id.iv_left);
        assertNull(jobs.child("DialogPhotoEraser"));
        assertEquals(picked.getPath(), ImageController.getFilePath(overlay));
        assertEquals(Color.RED, PhotoJobs.shown(overlay).getPixel(100, 20));
    }

    private static Paint paint(int colour) {
        Paint paint = new Paint();
        paint.setColor(colour);
        return paint;
    }
}
