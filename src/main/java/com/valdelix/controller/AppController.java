package com.valdelix.controller;

import android.content.Context;
import android.content.res.Configuration;

import com.valdelix.subscription.controller.SubscriptionController;

/**
 * App-wide display settings: the dark mode (1 on, 2 off, 3 follow the system), the main colour and
 * whether ads may be shown.
 */
public class AppController {
    /**
     * These keys share the app's default preferences; renaming one loses the stored value.
     */
    private static final String APP_DARK_MODE = "APP_DARK_MODE";
    private static final String APP_MAIN_COLOR = "APP_MAIN_COLOR";

    /**
     * ARGB ints; the 0xFF alpha byte makes each colour opaque.
     */
    private static final int DEFAULT_MAIN_COLOR = 0xFF1E88E5;
    private static final int BACKGROUND_LIGHT = 0xFFFFFFFF;
    private static final int BACKGROUND_DARK = 0xFF121212;

    /**
     * False once a subscription is active.
     */
    public static boolean enableShowAds(Context context) {
        return !SubscriptionController.isPurchased(context);
    }

    /**
     * Defaults to 3, following the system.
     */
    public static int getAppDarkMode(Context context) {
        return DataController.getData(context, APP_DARK_MODE, 3);
    }

    public static void setAppDarkMode(Context context, int darkMode) {
        DataController.setData(context, APP_DARK_MODE, darkMode);
    }

    /**
     * Light when dark mode is off, or when it follows a system that is not in night mode.
     */
    public static boolean isLightMode(Context context) {
        // Any stored value other than 1 or 2 follows the system, the same as 3.
        switch (getAppDarkMode(context)) {
            case 1:
                return false;
            case 2:
                return true;
            default:
                // Only the night bits of uiMode count; an undefined night mode is treated as
                // light.
                return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                        != Configuration.UI_MODE_NIGHT_YES;
        }
    }

    public static int getAppBackgroundColor(Context context) {
        return isLightMode(context) ? BACKGROUND_LIGHT : BACKGROUND_DARK;
    }

    public static int getAppMainColor(Context context) {
        // An ARGB int, DEFAULT_MAIN_COLOR until a colour is stored.
        return DataController.getData(context, APP_MAIN_COLOR, DEFAULT_MAIN_COLOR);
    }

    public static void setAppMainColor(Context context, int color) {
        DataController.setData(context, APP_MAIN_COLOR, color);
    }
}
