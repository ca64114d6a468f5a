/*
 * Tests the home activity under Robolectric: the header and tiles, the reset of stored purchase
 * flags, the crown with and without a network, the watch-an-ad gate leading to the premium screen,
 * back handling, and the path when no ad is served. Each test builds its own activity. start()
 * runs setup and then drains the main looper, so work posted during startup has run before any
 * assertion. tapOk clicks a popup's OK and drains the looper again, so the effect of the click is
 * visible at once.
 */
package com.drasazo.photoonvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.drasazo.photoonvideo.dialog.DialogBuyWatchAd;
import com.drasazo.photoonvideo.dialog.DialogSubscription;
import com.drasazo.photoonvideo.util.PermissionUtils;
import com.valdelix.callback.OnAnyActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.dialog.setting.DialogGeneralSettings;
import com.valdelix.subscription.controller.SubscriptionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this drain, tasks posted during setup would still be pending when a test
        // asserts.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void tapOk(Dialog popup) {
        popup.findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    // The home screen: header with the app name and the crown, five square tiles, the first in
    // the main colour. The store answers that nothing is bought, so the flags stored by an earlier
    // run are cleared, and the banner slot stays empty.
    @Test
    public void startShowsTheHomeScreenAndClearsThePurchaseFlags() {
        // Both flags are set true before start, so the false read at the end can only come from
        // startup clearing them.
        SubscriptionController.setPurchasedYearly(RuntimeEnvironment.getApplication(), true);
        SubscriptionController.setPurchasedMonthly(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = start();

        View header = activity.findViewById(R.id.header);
        assertEquals(activity.getString(R.string.app_name), ((TextView) header.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.iv_right).getVisibility());
        int[] tiles = {R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4, R.id.layout_5};
        // A width above zero shows layout has run; equal height shows each tile is square.
        for (int id : tiles) {
            View tile = activity.findViewById(id);
            assertTrue(tile.getWidth() > 0);
            assertEquals(tile.getWidth(), tile.getHeight());
        }
        // The first tile's background is a GradientDrawable whose colour must be the app's main
        // colour.
        assertEquals(AppController.getAppMainColor(activity),
                ((GradientDrawable) activity.findViewById(R.id.layout_1).getBackground()).getColor().getDefaultColor());

        assertFalse(SubscriptionController.isPurchased(activity));
        // No view was added to the banner slot.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_view)).getChildCount());
    }

    // Offline, the crown shows the no-internet popup, whose OK opens the network settings. Online
    // it opens the premium screen (see DialogSubscriptionTest); from the watch-an-ad gate of the
    // editors, closing it without a purchase leaves the gate open and unlocks nothing.
    @Test
    public void crownOfflineAndPremiumFromTheAdGate() {
        MainActivity activity = start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored for the second half of the test.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what the app sees as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.header).findViewById(R.id.iv_right).performClick();
        ShadowLooper.idleMainLooper();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_internet), ((TextView) popup.findViewById(R.id.tv_message)).getText().toString());
        tapOk(popup);
        assertFalse(popup.isShowing());
        // OK started an activity with the wireless-settings action, read from the intent the
        // shadow recorded.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Offline, the premium screen must not have been opened.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogSubscription"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        List<String> results = new ArrayList<>();
        // Records each callback; an empty list at the end shows neither success nor failure was
        // reported.
        DialogBuyWatchAd gate = new DialogBuyWatchAd(activity, new OnAnyActionListener() {
            @Override
            public void onSuccessful() {
                results.add("unlocked");
            }

            @Override
            public void onFailure() {
                results.add("failed");
            }
        });
        gate.show(activity.getSupportFragmentManager(), "DialogBuyWatchAd");
        ShadowLooper.idleMainLooper();
        // Opens the premium screen as a child fragment of the gate, which is why it is looked up
        // in the gate's child manager.
        gate.getDialog().findViewById(R.id.layout_premium_buy).performClick();
        ShadowLooper.idleMainLooper();
        DialogSubscription premium = (DialogSubscription) gate.getChildFragmentManager().findFragmentByTag("DialogSubscription");
        assertNotNull(premium);
        // The header's left icon closes the premium screen without buying.
        premium.getDialog().findViewById(R.id.header).findViewById(R.id.iv_left).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(gate.getChildFragmentManager().findFragmentByTag("DialogSubscription"));
        assertTrue(gate.getDialog().isShowing());
        assertTrue(results.isEmpty());
    }

    // Back closes the open drawer first; then it asks, and OK finishes the activity.
    @Test
    public void backClosesTheDrawerThenConfirmsExit() {
        MainActivity activity = start();
        // The drawer is the parent of the layout_left panel.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.layout_left).getParent();
        // Opened without animation, so it is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        // The drawer slides shut as frames are drawn.
        View screen = activity.getWindow().getDecorView();
        // A bitmap the size of the decor view gives the drawing below somewhere to render.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames, each followed by 16 ms of looper time, advance the clock by about 960 ms.
        for (int frame = 0; frame < 60; frame++) {
            screen.draw(canvas);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closed the drawer and did not finish the activity.
        assertFalse(activity.isFinishing());

        // With the drawer shut, back shows the exit popup, and its OK finishes the activity.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        tapOk(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    // No ad is ever served: a tile still opens its screen, and coming back to the app tries the
    // app open ad, which fails, and the home screen goes on.
    @Test
    public void withoutAdsEveryPathGoesOn() {
        // Granted before the activity is built, so tile 5 is tapped with the permission list
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getListPermission());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.layout_5).performClick();
        ShadowLooper.idleMainLooper();
        // The settings dialog is registered under its class's simple name.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(DialogGeneralSettings.class.getSimpleName()));

        // Cleared so only the log lines from returning to the app are counted.
        ShadowLog.clear();
        // Takes the activity to the background and back to the foreground, the return that tries
        // the app open ad.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        // Exactly one line is logged under MyApplication on return, counted here as the failed app
        // open ad.
        assertEquals(1, ShadowLog.getLogsForTag("MyApplication").size());
        assertFalse(activity.isFinishing());
        // With no ad loaded, the banner view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
    }
}
