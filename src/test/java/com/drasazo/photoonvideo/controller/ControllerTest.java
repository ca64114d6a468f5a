/*
 * Checks, with a fresh Robolectric application context, that Controller's interstitial counter
 * grows by one per set call up to a cap of eight. It also checks that the events logged along the
 * way are exactly those for counts three, five and seven, each logged once.
 */
package com.drasazo.photoonvideo.controller;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

    @Test
    public void counterStopsAtEightAndReportsThreeFiveSevenOnce() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, Controller.getInterAdsCount(context));
        for (int i = 1; i <= 10; i++) {
            Controller.setInterAdsCount(context);
            // Math.min(i, 8) traces the cap: calls 1 to 8 read back 1 to 8, and calls 9 and 10
            // still read 8.
            assertEquals(Math.min(i, 8), Controller.getInterAdsCount(context));
        }

        // The analytics stand-in logs each event under its own tag.
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The event name is taken as the second space-separated word of each logged message.
            events.add(item.msg.split(" ")[1]);
        }
        assertEquals(Arrays.asList("interstitial_count_3", "interstitial_count_5", "interstitial_count_7"), events);
    }
}
