/*
 * Callback handed a NativeAd once one has finished loading.
 */
package com.valdelix.ads.callback;

import com.google.android.gms.ads.nativead.NativeAd;

public interface OnNativeAdLoaded {
    void onAdLoaded(NativeAd nativeAd);
}
