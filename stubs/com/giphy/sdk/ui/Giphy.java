/*
 * Stand-in for the GIPHY UI SDK (com.giphy.sdk, not served here): the search service can't be
 * reached, so configuring only writes to the log.
 */
package com.giphy.sdk.ui;

import android.content.Context;
import android.util.Log;

public final class Giphy {

    public static final Giphy INSTANCE = new Giphy();

    private Giphy() {
    }

    public void configure(Context context, String apiKey, boolean verificationMode) {
        Log.i("Giphy", "configured; GIF search is not reachable here");
    }
}
