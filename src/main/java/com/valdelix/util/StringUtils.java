/*
 * Small string helpers: a blank-string test and two lookups of app string resources.
 */
package com.valdelix.util;

import android.content.Context;

import com.valdelix.R;

public class StringUtils {

    /**
     * True for null, empty and blank strings.
     */
    public static boolean isStringNull(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * e.g. "1 second", "10 seconds".
     */
    public static String getSecFormat(Context context, int seconds) {
        // seconds is passed twice: once to pick the plural form and once as the format argument.
        return context.getResources().getQuantityString(R.plurals.seconds_format, seconds, seconds);
    }

    public static String getPermissionInfoStorage(Context context) {
        return context.getString(R.string.permission_info_storage);
    }
}
