/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): events of a shown
 * full-screen ad, which never comes since no ad loads.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }
}
