package com.valdelix.util;

import android.os.Build;

public class AndroidUtils {

    /**
     * True from Android 11 (API 30), where storage is scoped.
     */
    public static boolean isAndroid30() {
        // R is the version code for API 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
