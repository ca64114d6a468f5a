package com.valdelix;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valdelix.callback.OnRequestPermissionsListener;
import com.valdelix.controller.AppController;
import com.valdelix.controller.DataController;
import com.valdelix.view.popup.PopupView;

/**
 * Entry points of the library for an activity: its screen setup, runtime permissions and the
 * exit confirmation.
 */
public class ValdeLix {
    /**
     * The flag marks that the default dark mode was applied once, so a choice made later is never
     * overwritten by the default on the next launch.
     */
    private static final String KEY_DEFAULT_DARK_MODE_SET = "DEFAULT_DARK_MODE_SET";

    /**
     * Call before any view is inflated. On the first launch defaultDarkMode (1 on, 2 off,
     * 3 follow the system) is stored as the dark mode; later the stored choice is kept. The
     * window gets no title bar, and its background and status bar the theme's background colour.
     */
    public static void setupScreen(Activity activity, int defaultDarkMode) {
        if (!DataController.getData(activity, KEY_DEFAULT_DARK_MODE_SET, false)) {
            AppController.setAppDarkMode(activity, defaultDarkMode);
            DataController.setData(activity, KEY_DEFAULT_DARK_MODE_SET, true);
        }

        // Window features must be requested before content is set, or the platform throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = activity.getWindow();
        // Without this flag the status bar colour set next is not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(AppController.getAppBackgroundColor(activity));
        window.setBackgroundDrawable(new ColorDrawable(AppController.getAppBackgroundColor(activity)));
        // Light status bar icons exist only from Android 6.0 (M). On a light background they keep
        // the icons dark enough to read. This call replaces every other system UI flag on the
        // decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppController.isLightMode(activity)) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * When every permission is already granted the listener hears true at once. Otherwise info
     * is shown first when showInfo is true (cancelling it reports false), then the permissions are
     * requested through a fragment added to fragmentManager, and the listener hears whether all of
     * them were granted.
     */
    public static void requestPermissions(Activity activity, FragmentManager fragmentManager, String info, boolean showInfo,
                                          String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        // An empty array leaves allGranted true, so the listener hears true without any request.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            onRequestPermissionsListener.onAllPermissionGranted(true);
        } else if (showInfo) {
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setOnCancelListener(dialog -> onRequestPermissionsListener.onAllPermissionGranted(false));
            popupView.setDone(info, activity.getString(R.string.cancel), activity.getString(R.string.ok), v -> {
                popupView.dismiss();
                // Nothing is requested until OK; the fragment answers the listener later.
                PermissionFragment.request(fragmentManager, permissions, onRequestPermissionsListener);
            });
        } else {
            PermissionFragment.request(fragmentManager, permissions, onRequestPermissionsListener);
        }
    }

    /**
     * A confirmation whose OK finishes the activity.
     */
    public static void confirmExit(Activity activity) {
        PopupView popupView = new PopupView(activity);
        popupView.show();
        popupView.setDone(activity.getString(R.string.confirm_exit_app), activity.getString(R.string.cancel), activity.getString(R.string.ok), v -> {
            popupView.dismiss();
            activity.finish();
        });
    }

    /**
     * A fragment without a view that asks for the permissions, so the answer comes back to it,
     * passes it on and removes itself.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Each fragment makes a single request, so any result it receives belongs to this code.
         */
        private static final int REQUEST_CODE = 1001;
        private String[] permissions;
        private OnRequestPermissionsListener onRequestPermissionsListener;

        /**
         * The fields live only in this instance, not in fragment arguments. A copy the system
         * recreates has them null, which onCreate checks.
         */
        static void request(FragmentManager fragmentManager, String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
            PermissionFragment fragment = new PermissionFragment();
            fragment.permissions = permissions;
            fragment.onRequestPermissionsListener = onRequestPermissionsListener;
            // The commit runs later, so onCreate and the request happen after this method returns.
            fragmentManager.beginTransaction().add(fragment, PermissionFragment.class.getSimpleName()).commit();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no listener left to answer.
            if (onRequestPermissionsListener == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
            } else {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result, from an interrupted request, counts as not granted.
            boolean allGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            // The result can arrive after the state is saved, where a plain commit would throw.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            onRequestPermissionsListener.onAllPermissionGranted(allGranted);
        }
    }
}
