/*
 * Drives MainActivity's settings screen under Robolectric as a user would, tapping views and
 * idling the main looper after each tap so that dialogs and fragment transactions settle. setUp
 * grants permissions and builds the activity. openSettings taps tile 5 and fetches the settings
 * dialog by its fragment tag. Each test then taps rows through the imported clickRow, description
 * and findRow helpers. Results are checked in two places: in what GestureController, AppController
 * and FileController report, and in the views' colours, drawables and started intents. Closing and
 * reopening the screen shows that rows are rebuilt from stored values rather than left over from
 * the earlier dialog.
 */
package com.drasazo.photoonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.valdelix.dialog.setting.DialogGeneralSettingsTest.clickRow;
import static com.valdelix.dialog.setting.DialogGeneralSettingsTest.description;
import static com.valdelix.dialog.setting.DialogGeneralSettingsTest.findRow;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drasazo.photoonvideo.controller.GestureController;
import com.drasazo.photoonvideo.util.PermissionUtils;
import com.valdelix.controller.AppController;
import com.valdelix.controller.FileController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Tile 5: the settings screen with the rows MainActivity adds. The screen is tall enough for every
 * row to be laid out. Only API 35 runs here, so the folder picker of Android 10 and older is not
 * reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SettingsJobTest {
    /**
     * Built in setUp, then replaced in the restart test by its own controller's activity, so
     * openSettings always taps the instance under test.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Granted before the activity is built, so the permissions are already held when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getListPermission());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Taps tile 5 and returns the settings screen's dialog.
     */
    private Dialog openSettings() {
        // Idling lets the dialog fragment's show transaction commit; without it the lookup by tag
        // finds nothing and the cast result is null.
        activity.findViewById(R.id.layout_5).performClick();
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogGeneralSettings")).getDialog();
    }

    private static void closeSettings(Dialog settings) {
        // The header's left icon closes the screen, and idling lets the dismissal run before a
        // test reopens it.
        settings.findViewById(R.id.iv_left).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRestartWithTheSettingsAndDarkModeOpenComesBackAtTheHomeScreen() {
        // A separate controller is kept here because only it can call recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Tapping the dark-mode row opens a further dialog, so two dialogs are open when the
        // activity is recreated.
        clickRow(openSettings(), activity.getString(R.string.dark_mode));
        // The screen is saved and made again, as when the system brings the app back.
        controller.recreate();
        // After recreation the settings fragment is not found, and the home tile is visible again.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("DialogGeneralSettings"));
        assertTrue(controller.get().findViewById(R.id.layout_5).isShown());
    }

    @Test
    public void skipPeriodAndDoubleTapAreStoredAndShownAgain() {
        Dialog settings = openSettings();
        String skip = activity.getString(R.string.skip_period_length);
        String doubleTap = activity.getString(R.string.gesture_double_tap);
        // With nothing stored yet, the row reads 10 seconds.
        assertEquals("10 seconds", description(settings, skip));

        // The sheet runs from 1 to 20 s and starts at the stored length.
        clickRow(settings, skip);
        Dialog sheet = ShadowDialog.getLatestDialog();
        SeekBar seekBar = sheet.findViewById(R.id.seek_bar);
        // A maximum of 19 means progress is seconds minus 1, so the stored 10 appears as progress
        // 9 and the value label reads 10.
        assertEquals(19, seekBar.getMax());
        assertEquals("10", ((TextView) sheet.findViewById(R.id.tv_value)).getText().toString());
        // Progress 19 maps to 20 seconds, which done stores and the row then shows.
        seekBar.setProgress(seekBar.getMax());
        sheet.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(20, GestureController.getSkipPeriodLength(activity));
        assertEquals("20 seconds", description(settings, skip));

        // Double tap starts on, and a single row tap toggles and stores it with no sheet in
        // between.
        assertTrue(GestureController.isDoubleTap(activity));
        clickRow(settings, doubleTap);
        assertFalse(GestureController.isDoubleTap(activity));
        assertFalse(isChecked(settings, doubleTap));

        // Reopening shows that both the 20 seconds and the unchecked box were read back from
        // storage.
        closeSettings(settings);
        settings = openSettings();
        assertEquals("20 seconds", description(settings, skip));
        assertFalse(isChecked(settings, doubleTap));
        clickRow(settings, doubleTap);
        assertTrue(GestureController.isDoubleTap(activity));
        assertTrue(isChecked(settings, doubleTap));
    }

    @Test
    public void darkModeAndColourPickedInSettingsRestyleTheHomeScreen() {
        Dialog settings = openSettings();
        View home = activity.findViewById(R.id.layout_parent);
        clickRow(settings, activity.getString(R.string.dark_mode));
        Dialog darkMode = ShadowDialog.getLatestDialog();
        clickRow(darkMode, activity.getString(R.string.on));
        // The expected colour is whatever AppController reports once On is chosen, not a fixed
        // value; home and header switch to it while settings is still open.
        int dark = AppController.getAppBackgroundColor(activity);
        assertEquals(dark, ((ColorDrawable) home.getBackground()).getColor());
        assertEquals(dark, ((ColorDrawable) activity.findViewById(R.id.header).getBackground()).getColor());
        // Only the dark-mode dialog is closed here, and settings stays open for the colour row.
        darkMode.findViewById(R.id.iv_left).performClick();
        ShadowLooper.idleMainLooper();

        // A swatch then done stores the colour, which tints the home tiles.
        clickRow(settings, activity.getString(R.string.color));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup swatches = sheet.findViewById(R.id.layout_swatch);
        // The expected colour is read from the seventh swatch's own background rather than
        // hard-coded.
        int green = ((ColorDrawable) swatches.getChildAt(6).getBackground()).getColor();
        swatches.getChildAt(6).performClick();
        sheet.findViewById(R.id.tv_done).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(green, AppController.getAppMainColor(activity));
        // PorterDuffColorFilter equality compares both colour and mode, so the tile icon must be
        // tinted with SRC_ATOP in exactly that colour.
        assertEquals(new PorterDuffColorFilter(green, PorterDuff.Mode.SRC_ATOP), ((ImageView) activity.findViewById(R.id.iv_4)).getColorFilter());
        // A GradientDrawable's colour is a ColorStateList, and its default colour is the one it
        // was filled with.
        assertEquals(green, ((GradientDrawable) activity.findViewById(R.id.layout_1).getBackground()).getColor().getDefaultColor());

        // Reopened, the screen is dark and the sheet starts from the new colour.
        closeSettings(settings);
        settings = openSettings();
        // The reopened screen's parent uses the same dark colour as the home screen.
        assertEquals(dark, ((ColorDrawable) settings.findViewById(R.id.layout_parent).getBackground()).getColor());
        clickRow(settings, activity.getString(R.string.color));
        // The sheet's preview starts at the stored colour, not at a default.
        assertEquals(green, ((ColorDrawable) ShadowDialog.getLatestDialog().findViewById(R.id.view_color).getBackground()).getColor());
    }

    @Test
    public void fileRowsShowFolderAndFormatAndTheFolderCannotBeChangedOnAndroid11() {
        Dialog settings = openSettings();
        String title = activity.getString(R.string.saved_location);
        assertEquals(FileController.getSavedLocation(activity), description(settings, title));
        // The description is the full stored path, and it ends in the Download/PhotoOnVideo
        // folder.
        assertTrue(description(settings, title).endsWith("/Download/PhotoOnVideo"));
        assertEquals(FileController.getFileNameFormat(activity), description(settings, activity.getString(R.string.file_name_format)));

        // On this API level the tap only shows a popup carrying the not-supported message.
        clickRow(settings, title);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.feature_not_support), ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void aboutRowsStartTheirIntents() {
        Dialog settings = openSettings();
        clickRow(settings, activity.getString(R.string.contact_us));
        // getNextStartedActivity takes intents in order, so each row's intent is read right after
        // that row's tap.
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, contact.getAction());
        assertEquals("mailto:", contact.getDataString());

        clickRow(settings, activity.getString(R.string.share_app));
        // Share starts a chooser, so the send intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // This row's title carries an " (ad)" suffix after the string resource.
        clickRow(settings, activity.getString(R.string.more_apps) + " (ad)");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }


    private static boolean isChecked(Dialog dialog, String title) {
        ImageView ivCheckbox = findRow(dialog, title).findViewById(R.id.iv_checkbox);
        // The checkbox state is judged by the resource the drawable was created from, since the
        // row keeps no checked flag that a test can read.
        return shadowOf(ivCheckbox.getDrawable()).getCreatedFromResId() == R.drawable.ic_checkbox_checked;
    }
}
