/*
 * Callback handed an InterstitialAd once one has finished loading.
 */
package com.valdelix.ads.callback;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public interface OnInterstitialAdLoaded {
    void onAdLoaded(InterstitialAd interstitialAd);
}
