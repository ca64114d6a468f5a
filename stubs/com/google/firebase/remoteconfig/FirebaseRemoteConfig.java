/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig, not served here):
 * settings are accepted and written to the log; nothing is fetched.
 */
package com.google.firebase.remoteconfig;

import android.util.Log;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.i(TAG, "minimum fetch interval " + settings.getMinimumFetchIntervalInSeconds() + " s");
    }
}
