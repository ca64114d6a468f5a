package com.valdelix.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store's "more apps" pages; the web page is the fallback when no store app is there.
 */
public class DesaAds {

    /**
     * Without a developer name, opens the app's own store listing, which links to the developer's
     * other apps.
     */
    public static void getDevIdAndShowMoreApp(Activity activity) {
        openStore(activity, "market://details?id=" + activity.getPackageName(),
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    }

    public static void showMoreAppsOnGooglePlay(Activity activity, String devName) {
        // "pub:" searches the store by developer name; encoding keeps spaces and symbols intact in
        // both URLs.
        openStore(activity, "market://search?q=pub:" + Uri.encode(devName),
                "https://play.google.com/store/apps/developer?id=" + Uri.encode(devName));
    }

    private static void openStore(Activity activity, String marketUrl, String webUrl) {
        try {
            // Only a store app handles market: links; without one this throws and the web page
            // opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }
}
