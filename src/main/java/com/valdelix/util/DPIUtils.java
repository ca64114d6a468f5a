package com.valdelix.util;

import android.content.Context;

public class DPIUtils {

    /**
     * Rounds to the nearest pixel for the context's screen density.
     */
    public static int dpToPx(Context context, float dp) {
        // For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
