/*
 * Reads the screen width and height in pixels from the display metrics, and the status bar height
 * from a framework dimension.
 */
package com.valdelix.util;

import android.app.Activity;
import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The framework's status bar height in pixels, or 0 when it defines none.
     */
    public static int getStatusBarHeight(Activity activity) {
        // getIdentifier returns 0 when the name isn't found, and getDimensionPixelSize can't
        // resolve that id, hence the check below.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
