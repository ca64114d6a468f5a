package com.valdelix.helper.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.helper.ThemeHelper;

/**
 * Fills the shared header (@layout/view_header): a left button iv_left, the title tv_header_title
 * and a right button iv_right.
 */
public class HeaderViewHelper {

    public static void setup(Activity activity, View header, int leftIconRes, View.OnClickListener onLeft, String title) {
        setup(activity, header, leftIconRes, onLeft, 0, null, title);
    }

    /**
     * A rightIconRes of 0 hides the right button.
     */
    public static void setup(Activity activity, View header, int leftIconRes, View.OnClickListener onLeft,
                             int rightIconRes, View.OnClickListener onRight, String title) {
        ImageView ivLeft = header.findViewById(R.id.iv_left);
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(leftIconRes);
        ivLeft.setOnClickListener(onLeft);
        setRight(header, rightIconRes, onRight);
        ((TextView) header.findViewById(R.id.tv_header_title)).setText(title);
        updateTheme(activity, header);
    }

    /**
     * The home screen's header: the app name, no left button and one right button.
     */
    public static void setupHome(Activity activity, View header, int rightIconRes, View.OnClickListener onRight) {
        header.findViewById(R.id.iv_left).setVisibility(View.INVISIBLE);
        setRight(header, rightIconRes, onRight);
        ((TextView) header.findViewById(R.id.tv_header_title))
                .setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        updateThemeHome(activity, header);
    }

    private static void setRight(View header, int rightIconRes, View.OnClickListener onRight) {
        ImageView ivRight = header.findViewById(R.id.iv_right);
        if (rightIconRes == 0) {
            // Invisible rather than gone, so the title keeps its place.
            ivRight.setVisibility(View.INVISIBLE);
            ivRight.setOnClickListener(null);
        } else {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(rightIconRes);
            ivRight.setOnClickListener(onRight);
        }
    }

    /**
     * Swaps the home header's right icon, e.g. to the filled crown after a purchase.
     */
    public static void updateHome(View header, int iconRes) {
        ((ImageView) header.findViewById(R.id.iv_right)).setImageResource(iconRes);
    }

    public static void updateTheme(Activity activity, View header) {
        ThemeHelper.setBackground(activity, header);
        ThemeHelper.setImageViewBlack(activity, (ImageView) header.findViewById(R.id.iv_left));
        ThemeHelper.setTextViewBlack(activity, (TextView) header.findViewById(R.id.tv_header_title));
        ThemeHelper.setImageViewColor(activity, (ImageView) header.findViewById(R.id.iv_right));
    }

    public static void updateThemeHome(Activity activity, View header) {
        updateTheme(activity, header);
    }
}
