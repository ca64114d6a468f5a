package com.drasazo.photoonvideo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.drasazo.photoonvideo.timelineeditor.utils.DeviceInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.valdelix.controller.AppController;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The timeline editors read the screen width for the playhead offset.
        DeviceInfo.sScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Loads an app open ad and shows it over the activity. The listener is called once: when the
     * ad is closed, or at once when ads are off or no ad could be loaded.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        // When ads are off, the listener runs here before this method returns, with no ad loaded.
        if (!AppController.enableShowAds(activity)) {
            onShowAdCompleteListener.onShowAdComplete();
            return;
        }
        AppOpenAd.load(activity, getString(R.string.ads_id_app_open), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                        // The callback is set before show() so that the dismissal is caught.
                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                onShowAdCompleteListener.onShowAdComplete();
                            }
                        });
                        // The ad covers the activity it is given. The caller resumes only in
                        // onAdDismissedFullScreenContent.
                        appOpenAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load is only logged. The listener still runs, so the caller
                        // always goes on.
                        Log.i("MyApplication", "No app open ad: " + loadAdError.getMessage());
                        onShowAdCompleteListener.onShowAdComplete();
                    }
                });
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
