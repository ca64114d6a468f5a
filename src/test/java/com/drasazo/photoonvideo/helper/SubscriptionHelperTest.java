package com.drasazo.photoonvideo.helper;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionHelperTest {

    @Test
    public void placeholderKeyRefusesEveryPurchase() {
        // The app ships no real key, so no purchase data can pass.
        assertFalse(SubscriptionHelper.verifyValidSignature("{\"orderId\":\"GPA.1\"}", "c2lnbmF0dXJl"));
    }
}
