/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): base of the
 * full-screen ad load callbacks. Both methods are empty, so callers override only what they use.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
