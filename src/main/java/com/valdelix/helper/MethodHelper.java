package com.valdelix.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class MethodHelper {

    /**
     * Opens a new e-mail with the app's name as the subject; the user fills in the address.
     */
    public static void contactUs(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        activity.startActivity(intent);
    }
}
