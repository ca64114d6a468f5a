/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): a banner size that
 * nothing is drawn in, since no banner ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
