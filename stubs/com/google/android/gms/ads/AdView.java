/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): a banner view,
 * usable from XML, that stays empty; every load ends in its listener's onAdFailedToLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

// A ViewGroup like the real one, not a FrameLayout: AdmobAds has overloads for both.
public class AdView extends ViewGroup {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // It never has an ad view inside to lay out.
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real view, this doesn't require a size and unit id first.
     */
    public void loadAd(AdRequest adRequest) {
        AdListener.postFailure(adListener);
    }
}
