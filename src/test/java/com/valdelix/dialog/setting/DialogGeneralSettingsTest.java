/*
 * Drives DialogGeneralSettings under Robolectric by finding its RecyclerView rows by their title
 * text and clicking them. It then checks the preferences read through AppController and
 * FileController, the window colors and the files on disk. open() must run first in each test: it
 * builds the dialog with a listener that records theme changes, shows it and idles the main looper
 * so the rows exist. Size descriptions are polled through VideoJobs.waitFor until they match,
 * rather than asserted once.
 */
package com.valdelix.dialog.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.photoonvideo.VideoJobs;
import com.valdelix.R;
import com.valdelix.callback.OnUpdateUIListener;
import com.valdelix.controller.AppController;
import com.valdelix.controller.FileController;
import com.valdelix.util.FileSizeUtils;
import com.valdelix.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The settings screen as MainActivity opens it, on a FragmentActivity, through its rows. The
 * screen is tall enough for every row to be laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class DialogGeneralSettingsTest {
    private FragmentActivity activity;
    private DialogGeneralSettings settings;
    /**
     * Holds the values passed to onThemeChanged, in call order. It starts empty in each test
     * because JUnit makes a new test object per method.
     */
    private final ArrayList<Integer> themeChanges = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so a dialog fragment can be
        // shown on it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void open() {
        // Both leading constructor arguments are null, and only the theme callback records
        // anything.
        settings = new DialogGeneralSettings(null, null, new OnUpdateUIListener() {
            @Override
            public void onThemeChanged(int darkMode) {
                themeChanges.add(darkMode);
            }

            @Override
            public void onColorChanged(int color) {
            }
        });
        settings.show(activity.getSupportFragmentManager(), DialogGeneralSettings.class.getSimpleName());
        // show() commits the fragment transaction asynchronously, and idling runs it so
        // getDialog() and the rows are ready.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void darkModePickedIsStoredAndRestyles() {
        open();
        clickRow(settings.getDialog(), activity.getString(R.string.dark_mode));
        // The dark mode picker is a child fragment of the settings dialog, found under the tag
        // DialogDarkMode.
        DialogDarkMode darkMode = (DialogDarkMode) settings.getChildFragmentManager().findFragmentByTag("DialogDarkMode");

        clickRow(darkMode.getDialog(), activity.getString(R.string.on));
        // Choosing On stores 1. Below, Off stores 2, and the listener receives both values in that
        // order.
        assertEquals(1, AppController.getAppDarkMode(activity));
        int dark = AppController.getAppBackgroundColor(activity);
        // The new background color reaches the activity's status bar, the dialog's status bar and
        // the dialog's root layout.
        assertEquals(dark, activity.getWindow().getStatusBarColor());
        assertEquals(dark, settings.getDialog().getWindow().getStatusBarColor());
        assertEquals(dark, ((ColorDrawable) settings.getDialog().findViewById(R.id.layout_parent).getBackground()).getColor());

        clickRow(darkMode.getDialog(), activity.getString(R.string.off));
        assertEquals(2, AppController.getAppDarkMode(activity));
        assertTrue(AppController.isLightMode(activity));
        assertEquals(AppController.getAppBackgroundColor(activity), activity.getWindow().getStatusBarColor());
        assertTrue(dark != activity.getWindow().getStatusBarColor());
        assertEquals("[1, 2]", themeChanges.toString());
    }

    @Test
    public void fileNameFormatSheetStoresTheOtherFormat() {
        open();
        String title = activity.getString(R.string.file_name_format);
        // With fresh preferences, the description shows the format stored by default.
        assertEquals("yyyyMMdd_kkmmss", description(settings.getDialog(), title));
        clickRow(settings.getDialog(), title);

        // The format choices open in a separate dialog, which is taken as the latest dialog
        // created.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup actions = sheet.findViewById(R.id.layout_content);
        assertEquals(2, actions.getChildCount());
        // The stored format is the current choice and cannot be picked again.
        assertFalse(actions.getChildAt(0).isEnabled());
        // The disabled row must report that no click was handled.
        assertFalse(actions.getChildAt(0).performClick());
        actions.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        // Picking the other entry stores it, closes the sheet and rewrites the row's description.
        assertEquals("ddMMyyyy_kkmmss", FileController.getFileNameFormat(activity));
        assertFalse(sheet.isShowing());
        assertEquals("ddMMyyyy_kkmmss", description(settings.getDialog(), title));
    }

    @Test
    public void deleteAllFilesAfterConfirmationEmptiesSavedLocation() throws Exception {
        // The two files hold 300 and 700 bytes, so the row should show the size string for 1000.
        File folder = new File(activity.getExternalFilesDir(null), "saved");
        writeFile(new File(folder, "a.jpg"), 300);
        writeFile(new File(folder, "b.mp4"), 700);
        // Points the saved location at this folder, so the delete row measures it and removes it.
        FileController.updateSavedLocation(activity, folder.getPath());
        open();
        String title = activity.getString(R.string.delete_all_files);
        VideoJobs.waitFor(() -> FileSizeUtils.getFileSizeString(1000).equals(description(settings.getDialog(), title)), "the sizes");

        // Cancel keeps the files.
        clickRow(settings.getDialog(), title);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.confirm_delete_file_all), ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
        popup.findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        // Cancel leaves both files in place.
        assertEquals(2, folder.list().length);

        clickRow(settings.getDialog(), title);
        popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(popup.isShowing());
        // Confirming removes the folder itself, not only its files, and the row falls to the size
        // string for 0.
        VideoJobs.waitFor(() -> !folder.exists() && FileSizeUtils.getFileSizeString(0).equals(description(settings.getDialog(), title)), "the sizes");
    }

    @Test
    public void clearCacheShowsSizeThenEmptiesCache() throws Exception {
        // The file lies in a subfolder, so the cache size shown must count nested files.
        File cached = new File(FileUtils.getCacheDirectory(activity), "video/copy.mp4");
        writeFile(cached, 2048);
        open();
        String title = activity.getString(R.string.clear_cache);
        VideoJobs.waitFor(() -> FileSizeUtils.getFileSizeString(2048).equals(description(settings.getDialog(), title)), "the sizes");

        clickRow(settings.getDialog(), title);
        // Clicking this row clears the cache without a confirmation popup.
        VideoJobs.waitFor(() -> !cached.exists() && FileSizeUtils.getFileSizeString(0).equals(description(settings.getDialog(), title)), "the sizes");
    }

    /**
     * Writes size zero bytes, creating any missing parent folders first.
     */
    private static void writeFile(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    /**
     * Scans only the RecyclerView's attached children, so a row outside the laid-out area is not
     * found. A title with no row fails the test.
     */
    public static View findRow(Dialog dialog, String title) {
        RecyclerView rv = dialog.findViewById(R.id.rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tvItem = rv.getChildAt(i).findViewById(R.id.tv_item);
            if (tvItem.getText().toString().equals(title)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Idles the main looper so whatever the click posts, such as a new dialog, has run before the
     * caller looks.
     */
    public static void clickRow(Dialog dialog, String title) {
        findRow(dialog, title).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the text under the row title, where the row shows its current value or size.
     */
    public static String description(Dialog dialog, String title) {
        return ((TextView) findRow(dialog, title).findViewById(R.id.tv_item_des)).getText().toString();
    }
}
