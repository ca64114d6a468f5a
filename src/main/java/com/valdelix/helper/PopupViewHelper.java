package com.valdelix.helper;

import android.app.Activity;

import com.valdelix.R;
import com.valdelix.view.popup.PopupView;

/**
 * Shows a message in a PopupView with an OK that closes it.
 */
public class PopupViewHelper {

    public static void showMessage(Activity activity, String message) {
        PopupView popupView = new PopupView(activity);
        popupView.show();
        popupView.setDone(message);
    }

    public static void showMessageErrorGeneral(Activity activity) {
        showMessage(activity, activity.getString(R.string.error_general));
    }

    public static void showMessageErrorInternet(Activity activity) {
        showMessage(activity, activity.getString(R.string.error_internet));
    }
}
