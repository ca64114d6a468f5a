/*
 * Gates the subscription dialog on network access and checks purchase signatures.
 * showDialogSubscription shows the given DialogSubscription under the tag "DialogSubscription"
 * only when online and when DialogUtils allows that tag. Otherwise it shows an error popup whose
 * listener dismisses it and opens the internet settings. verifyValidSignature delegates to
 * Security.verifyPurchase.
 */
package com.drasazo.photoonvideo.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.drasazo.photoonvideo.R;
import com.drasazo.photoonvideo.dialog.DialogSubscription;
import com.valdelix.helper.IntentHelper;
import com.valdelix.subscription.Security;
import com.valdelix.util.DialogUtils;
import com.valdelix.util.NetworkUtils;
import com.valdelix.view.popup.PopupView;

import java.io.IOException;

public class SubscriptionHelper {

    public static void showDialogSubscription(Activity activity, FragmentManager fragmentManager, DialogSubscription dialogSubscription) {
        if (NetworkUtils.isInternetConnected(activity)) {
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogSubscription")) {
                dialogSubscription.show(fragmentManager, "DialogSubscription");
            }
        } else {
            // Offline path: the popup's listener closes it and sends the user to the system
            // internet settings.
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(activity.getString(R.string.error_internet),
                    activity.getString(R.string.cancel),
                    activity.getString(R.string.ok),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();
                            IntentHelper.openInternetSettings(activity);
                        }
                    });
        }
    }

    /**
     * Returns false when verification throws IOException, so callers cannot tell a failed check
     * from an error.
     */
    public static boolean verifyValidSignature(String signedData, String signature) {
        try {
            return Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }
}
