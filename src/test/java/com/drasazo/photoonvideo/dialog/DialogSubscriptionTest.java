/*
 * Opens MainActivity, taps the crown icon on the header's right to show DialogSubscription, and
 * checks the screen's state when billing cannot be reached. Pressing the header's left icon must
 * remove the fragment again.
 */
package com.drasazo.photoonvideo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.drasazo.photoonvideo.MainActivity;
import com.drasazo.photoonvideo.R;
import com.valdelix.subscription.controller.SubscriptionController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogSubscriptionTest {

    // The crown opens the premium screen; the store stand-in answers that billing is unavailable,
    // which the screen says on its buy button, and nothing is unlocked. Back closes it.
    @Test
    public void openedFromTheCrownStaysUnpaid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the activity's posted setup finish before the header is clicked.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.header).findViewById(R.id.iv_right).performClick();
        ShadowLooper.idleMainLooper();

        // The dialog is found by the tag it is shown under; if it were absent, the next line would
        // fail on null.
        DialogSubscription dialog = (DialogSubscription) activity.getSupportFragmentManager().findFragmentByTag("DialogSubscription");
        assertTrue(dialog.getDialog().isShowing());
        Button buy = dialog.getDialog().findViewById(R.id.bt_buy_now);
        assertEquals(activity.getString(R.string.subscription_store_unavailable), buy.getText().toString());
        assertFalse(buy.isEnabled());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.layout_purchased).getVisibility());
        assertFalse(SubscriptionController.isPurchased(activity));

        dialog.getDialog().findViewById(R.id.header).findViewById(R.id.iv_left).performClick();
        // The dismissal reaches the fragment manager only once the looper has run.
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogSubscription"));
    }
}
