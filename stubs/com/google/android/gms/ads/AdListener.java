/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): banner and native
 * ad events. Both methods are empty, so callers override only what they use.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /**
     * Answers a load as a network reply would: on the main looper, and always with the failure.
     */
    static void postFailure(AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError()));
        }
    }
}
