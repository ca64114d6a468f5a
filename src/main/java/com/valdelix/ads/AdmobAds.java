/*
 * Static helpers that load banner, interstitial and native ads through the Google Mobile Ads SDK;
 * each load method returns at once when AppController.enableShowAds is false and otherwise calls
 * MobileAds.initialize before requesting. The banner overloads narrow step by step to one private
 * method that builds an AdView with a computed adaptive size and an ad unit id, defaulting to the
 * ads_id_banner string, and adds it to the caller's container only after an ad loads. Native ads
 * inflate a themed ui_native_ad template into the container immediately, fill it when the ad
 * arrives and remove it on failure.
 */
package com.valdelix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valdelix.R;
import com.valdelix.ads.callback.OnInterstitialAdLoaded;
import com.valdelix.ads.callback.OnNativeAdLoaded;
import com.valdelix.callback.OnAnyActionListener;
import com.valdelix.controller.AppController;
import com.valdelix.helper.ThemeHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

public class AdmobAds {

    //ADMOB ADS
    public static void loadAdmobBanner(Context context, AdView adView) {
        loadAdmobBanner(context, adView, null);
    }

    /**
     * Works on an AdView the caller already placed and configured; only its visibility is changed
     * here, once an ad has loaded, so the caller decides how it looks before then.
     */
    public static void loadAdmobBanner(Context context, AdView adView, OnAnyActionListener onAnyActionListener) {
        if (!AppController.enableShowAds(context)) return;

        MobileAds.initialize(context);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                if (onAnyActionListener != null) {
                    onAnyActionListener.onSuccessful();
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The public Activity overloads only choose the size: getAdSize leaves room for side padding,
     * while the Fill variants use the full screen width.
     */
    public static void loadAdmobBanner(Activity activity, FrameLayout layoutAd) {
        loadAdmobBanner(activity, layoutAd, getAdSize(activity), null);
    }

    public static void loadAdmobBanner(Activity activity, FrameLayout layoutAd, OnAnyActionListener onAnyActionListener) {
        loadAdmobBanner(activity, layoutAd, getAdSize(activity), onAnyActionListener);
    }

    public static void loadAdmobBanner(Activity activity, FrameLayout layoutAd, String adUnitId) {
        loadAdmobBanner(activity, layoutAd, getAdSize(activity), adUnitId, null);
    }

    public static void loadAdmobBanner(Activity activity, FrameLayout layoutAd, String adUnitId, OnAnyActionListener onAnyActionListener) {
        loadAdmobBanner(activity, layoutAd, getAdSize(activity), adUnitId, onAnyActionListener);
    }

    public static void loadAdmobBannerFill(Activity activity, FrameLayout layoutAd) {
        loadAdmobBanner(activity, layoutAd, getAdSizeFill(activity), null);
    }

    public static void loadAdmobBannerFill(Activity activity, FrameLayout layoutAd, OnAnyActionListener onAnyActionListener) {
        loadAdmobBanner(activity, layoutAd, getAdSizeFill(activity), onAnyActionListener);
    }

    public static void loadAdmobBannerFill(Activity activity, FrameLayout layoutAd, String adUnitId) {
        loadAdmobBanner(activity, layoutAd, getAdSizeFill(activity), adUnitId, null);
    }

    public static void loadAdmobBannerFill(Activity activity, FrameLayout layoutAd, String adUnitId, OnAnyActionListener onAnyActionListener) {
        loadAdmobBanner(activity, layoutAd, getAdSizeFill(activity), adUnitId, onAnyActionListener);
    }

    /**
     * Supplies the default banner unit id from resources when the caller gives none.
     */
    private static void loadAdmobBanner(Context context, FrameLayout layoutAd, AdSize adSize, OnAnyActionListener onAnyActionListener) {
        loadAdmobBanner(context, layoutAd, adSize, context.getString(R.string.ads_id_banner), onAnyActionListener);
    }

    /**
     * A new AdView is created on each call and not kept; layoutAd is touched only in onAdLoaded,
     * so if no ad loads the container keeps whatever visibility and children it already had.
     */
    private static void loadAdmobBanner(Context context, FrameLayout layoutAd, AdSize adSize, String adUnitId, OnAnyActionListener onAnyActionListener) {
        if (!AppController.enableShowAds(context)) return;

        MobileAds.initialize(context);
        AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                layoutAd.setVisibility(View.VISIBLE);
                // A banner that refreshes loads again while it is already in layoutAd.
                if (adView.getParent() == null) layoutAd.addView(adView);
                if (onAnyActionListener != null) {
                    onAnyActionListener.onSuccessful();
                }
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Uses the default interstitial unit id from resources.
     */
    public static void loadAdmobInterstitial(Context context, final OnInterstitialAdLoaded onInterstitialAdLoaded) {
        loadAdmobInterstitial(context, context.getString(R.string.ads_id_interstitial), onInterstitialAdLoaded);
    }

    public static void loadAdmobInterstitial(Context context, String adUnitId, final OnInterstitialAdLoaded onInterstitialAdLoaded) {
        if (!AppController.enableShowAds(context)) return;

        MobileAds.initialize(context);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only the success callback is overridden, so onInterstitialAdLoaded hears nothing when
        // loading fails or when ads are disabled; the caller receives the loaded ad and decides
        // when to show it.
        InterstitialAd.load(context, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                      onInterstitialAdLoaded.onAdLoaded(interstitialAd);
                    }
                });
    }

    public static void loadAdmobNative(Activity activity, FrameLayout layoutAd, final OnNativeAdLoaded onNativeAdLoaded) {
        loadAdmobNative(activity, activity.getString(R.string.ads_id_native), layoutAd, onNativeAdLoaded);
    }

    public static void loadAdmobNative(Activity activity, String adUnitId, final FrameLayout layoutAd, final OnNativeAdLoaded onNativeAdLoaded) {
        if (!AppController.enableShowAds(activity)) return;

        MobileAds.initialize(activity);
        // The template is inflated without a parent and added to layoutAd right away, replacing
        // earlier children and making the container visible before any ad has arrived.
        final NativeAdView adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ui_native_ad, null);
        View contentView = adView.findViewById(R.id.layout_ad_content);
        TextView adHeadline = adView.findViewById(R.id.ad_headline);
        TextView adBody = adView.findViewById(R.id.ad_body);
        ImageView adImage = adView.findViewById(R.id.ad_image);
        Button btCallToAction = adView.findViewById(R.id.bt_call_to_action);
        ThemeHelper.setBackgroundCream(activity,contentView);
        ThemeHelper.setTextViewColor(activity,adHeadline);
        ThemeHelper.setTextViewBlack(activity,adBody);
        ThemeHelper.setButtonAd(activity,btCallToAction);
        layoutAd.removeAllViews();
        layoutAd.addView(adView);
        layoutAd.setVisibility(View.VISIBLE);
        AdLoader adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // The load can finish after the activity is gone; in that case the ad is
                        // destroyed instead of being bound to views that are no longer shown.
                        if (activity.isDestroyed()) {
                            nativeAd.destroy();
                        } else {
                            // The caller gets the ad before binding; the asset views are
                            // registered, filled from the ad's fields, and setNativeAd comes last
                            // so it sees the registered views.
                            onNativeAdLoaded.onAdLoaded(nativeAd);
                            adView.setHeadlineView(adHeadline);
                            adView.setBodyView(adBody);
                            adView.setImageView(adImage);
                            adView.setCallToActionView(btCallToAction);

                            adHeadline.setText(nativeAd.getHeadline());


                            if (nativeAd.getBody() != null) {
                                adBody.setVisibility(View.VISIBLE);
                                adBody.setText(nativeAd.getBody());
                            } else {
                                adBody.setVisibility(View.GONE);
                            }

                            // The image view is shown only when the first image has a drawable;
                            // otherwise its visibility stays as in the inflated layout.
                            if (nativeAd.getImages().size() > 0 && nativeAd.getImages().get(0).getDrawable() != null) {
                                adImage.setVisibility(View.VISIBLE);
                                adImage.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
                            }

                            if (nativeAd.getCallToAction() != null) {
                                btCallToAction.setVisibility(View.VISIBLE);
                                btCallToAction.setText(nativeAd.getCallToAction());
                            } else {
                                btCallToAction.setVisibility(View.GONE);
                            }

                            adView.setNativeAd(nativeAd);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Failure clears the placeholder template and hides the container.
                        layoutAd.removeAllViews();
                        layoutAd.setVisibility(View.GONE);
                    }
                }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp after subtracting padding_normal on both sides, for example 1080 px wide,
        // density 2.75, padding 44 px: (1080 - 88) / 2.75 = 360.7, cast down to 360.
        int adWidth = (int) ((widthPixels-(activity.getResources().getDimensionPixelSize(R.dimen.padding_normal)*2)) / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static AdSize getAdSizeFill(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Full screen width in dp, truncated: 1080 px at density 2.75 gives 392.7, so 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

}
