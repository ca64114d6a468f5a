package com.drasazo.photoonvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.photoonvideo.dialog.DialogPhotoOnPhoto;
import com.drasazo.photoonvideo.util.PermissionUtils;
import com.drasazo.photoonvideo.view.ViewInclude;
import com.valdelix.dialog.picker.DialogPhotoPicker;
import com.valdelix.util.BitmapUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plumbing of the photo-on-photo tests: photos on the device storage, the app started with
 * storage granted, the editor opened from the third tile and photos placed on it.
 */
public class PhotoJobs {
    public final MainActivity activity;
    public DialogPhotoOnPhoto editor;

    public PhotoJobs() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(PermissionUtils.getListPermission());
    }

    /**
     * A PNG of one colour in the storage's Pictures folder.
     */
    public static File photo(String name, int colour, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return photo(name, bitmap);
    }

    public static File photo(String name, Bitmap bitmap) throws Exception {
        // The picker lists the storage, so the photos are written there.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // The row is found by the full name, with ".png", because pick matches on file.getName().
        File file = new File(folder, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so the colour is stored exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Taps the third tile, picks the base photo and waits until the editor has fitted it.
     */
    public DialogPhotoOnPhoto openEditor(File base) throws Exception {
        activity.findViewById(R.id.layout_3).performClick();
        ShadowLooper.idleMainLooper();
        pick(activity.getSupportFragmentManager(), base);
        // The photo editor is registered under this tag.
        editor = (DialogPhotoOnPhoto) activity.getSupportFragmentManager().findFragmentByTag("DialogPhotoOnVideo");
        // The preview's scale leaves 1 once the base photo is fitted. A base photo that fits at
        // scale 1 would never meet this condition.
        VideoJobs.waitFor(() -> view(R.id.layout_preview).getScaleX() != 1f, "the editor");
        return editor;
    }

    /**
     * Taps "one photo", picks the file and waits until its overlay is in place.
     */
    public ViewInclude addPhoto(File file) throws Exception {
        // The count is taken before adding, so the new overlay is the child at this index.
        int count = addView().getChildCount();
        tap(R.id.layout_option_1);
        pick(editor.getChildFragmentManager(), file);
        // The overlay counts as in place only once it is visible, not merely added.
        VideoJobs.waitFor(() -> addView().getChildCount() > count && addView().getChildAt(count).getVisibility() == View.VISIBLE, "the editor");
        return (ViewInclude) addView().getChildAt(count);
    }

    /**
     * Waits for the open photo picker to list the storage, then taps the file's row.
     */
    public static void pick(FragmentManager fragmentManager, File file) throws Exception {
        DialogFragment picker = (DialogFragment) fragmentManager.findFragmentByTag(DialogPhotoPicker.class.getSimpleName());
        RecyclerView rv = picker.getDialog().findViewById(R.id.rv);
        // Rows appear as the listing arrives.
        VideoJobs.waitFor(() -> row(rv, file.getName()) != null, "the photo in the picker");
        row(rv, file.getName()).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView rv, String name) {
        // Only laid-out rows are children of the RecyclerView, so a file scrolled out of view is
        // not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_file_name);
            if (tv.getText().toString().equals(name)) return rv.getChildAt(i);
        }
        // Null means the row is not shown yet.
        return null;
    }

    public View view(int id) {
        return editor.getDialog().findViewById(id);
    }

    public RelativeLayout addView() {
        return (RelativeLayout) view(R.id.layout_add_view);
    }

    public void tap(int id) {
        view(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public DialogFragment child(String tag) {
        return (DialogFragment) editor.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The bitmap an overlay shows.
     */
    public static Bitmap shown(ViewInclude viewInclude) {
        return BitmapUtils.getBitmapFromImageView(viewInclude.getImageView());
    }

    /**
     * A finger put down, moved through the points and lifted, in the view's coordinates.
     */
    public static void drag(View view, float... xy) {
        long time = SystemClock.uptimeMillis();
        // Values come in x, y pairs. An odd count, or fewer than two values, throws an index
        // error.
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Each point is 200 ms after the last. With (100,100, 160,100), down is at 0 ms, the
            // move at 200 ms and the up at 400 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, action, xy[i], xy[i + 1], 0));
            ShadowLooper.idleMainLooper();
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + xy.length * 100, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps OK of the confirmation popup on top.
     */
    public static void confirm() {
        // Assumes the confirmation popup is the dialog shown last.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
    }
}
