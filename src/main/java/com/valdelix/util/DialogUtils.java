package com.valdelix.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.valdelix.controller.AppController;

public class DialogUtils {

    /**
     * A full-screen dialog without a title whose window and status bar take the app's background
     * colour, with light status bar icons in light mode.
     */
    public static Dialog getNewDialog(Activity activity) {
        boolean lightMode = AppController.isLightMode(activity);
        // The theme follows the app's mode, so the dialog's default widgets match it.
        Dialog dialog = new Dialog(activity, lightMode
                ? android.R.style.Theme_Material_Light_NoActionBar
                : android.R.style.Theme_Material_NoActionBar);
        // This must come before content is set, because window features can't be requested after
        // that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        int backgroundColor = AppController.getAppBackgroundColor(activity);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        // Without this flag, setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(backgroundColor);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. It is set in light mode and cleared
        // otherwise, so a flag from the theme doesn't linger.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Read, modify and write back, so the other visibility flags are kept.
            int flags = window.getDecorView().getSystemUiVisibility();
            if (lightMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
        return dialog;
    }

    /**
     * The same dialog, opening and closing with the given window animation style.
     */
    public static Dialog getNewDialog(Activity activity, int animStyle) {
        Dialog dialog = getNewDialog(activity);
        // The style applies both when the dialog is shown and when it is dismissed.
        dialog.getWindow().setWindowAnimations(animStyle);
        return dialog;
    }

    /**
     * True when no fragment with this tag is shown yet, so the same dialog isn't stacked twice.
     */
    public static boolean enableShowDialogFragment(FragmentManager fragmentManager, String tag) {
        // This only looks up the tag, so the caller must show the dialog under this same tag.
        return fragmentManager.findFragmentByTag(tag) == null;
    }
}
