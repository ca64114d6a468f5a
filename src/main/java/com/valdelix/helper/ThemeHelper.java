package com.valdelix.helper;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valdelix.controller.AppController;
import com.valdelix.util.DPIUtils;

/**
 * Colours views for the current light or dark mode and the app's main colour.
 */
public class ThemeHelper {
    private static final float RADIUS_DP = 8f;

    // Light and dark pairs
    private static final int FILL_LIGHT = 0xFFF2F3F5;
    private static final int FILL_DARK = 0xFF1F1F1F;
    private static final int TEXT_LIGHT = 0xFF212121;
    private static final int TEXT_DARK = 0xFFEEEEEE;
    private static final int GRAY_LIGHT = 0xFF757575;
    private static final int GRAY_DARK = 0xFF9E9E9E;
    private static final int BORDER_LIGHT = 0xFFBDBDBD;
    private static final int BORDER_DARK = 0xFF5C5C5C;
    private static final int CREAM_LIGHT = 0xFFFFF4D9;
    private static final int CREAM_DARK = 0xFF3A3324;
    private static final int SHADOW_LIGHT = 0x22000000;
    private static final int SHADOW_DARK = 0x55000000;
    private static final int RIPPLE = 0x33808080;

    private static int pick(Activity activity, int light, int dark) {
        return AppController.isLightMode(activity) ? light : dark;
    }

    private static GradientDrawable getFill(Activity activity, int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DPIUtils.dpToPx(activity, radiusDp));
        return drawable;
    }

    public static void setBackground(Activity activity, View view) {
        view.setBackgroundColor(AppController.getAppBackgroundColor(activity));
    }

    public static void setBackgroundFillNoPadding(Activity activity, View view) {
        setBackgroundFillNoPadding(activity, view, RADIUS_DP);
    }

    /**
     * radiusDp is the corner radius in dp.
     */
    public static void setBackgroundFillNoPadding(Activity activity, View view, float radiusDp) {
        view.setBackground(getFill(activity, pick(activity, FILL_LIGHT, FILL_DARK), radiusDp));
    }

    public static void setBackgroundFillColorNoPadding(Activity activity, View view) {
        view.setBackground(getFill(activity, AppController.getAppMainColor(activity), RADIUS_DP));
    }

    public static void setBackgroundFooter(Activity activity, View view) {
        view.setBackgroundColor(pick(activity, FILL_LIGHT, FILL_DARK));
    }

    /**
     * A rounded row that ripples when tapped.
     */
    public static void setBackgroundListItem(Activity activity, View view) {
        GradientDrawable fill = getFill(activity, pick(activity, FILL_LIGHT, FILL_DARK), RADIUS_DP);
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(RIPPLE), fill, null));
    }

    public static void setBackgroundListItemNoClick(Activity activity, View view) {
        view.setBackground(getFill(activity, pick(activity, FILL_LIGHT, FILL_DARK), RADIUS_DP));
    }

    /**
     * Only a ripple inside the view's bounds, over whatever is behind it.
     */
    public static void setBackgroundClick(Activity activity, View view) {
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(RIPPLE), null, new ColorDrawable(Color.WHITE)));
    }

    public static void setBackgroundCream(Activity activity, View view) {
        view.setBackground(getFill(activity, pick(activity, CREAM_LIGHT, CREAM_DARK), RADIUS_DP));
    }

    /**
     * Recolours a bottom sheet's layer list: the top layer takes the background colour and the
     * layers under it the shadow colour.
     */
    public static void setBackgroundShadow(Activity activity, LayerDrawable layerDrawable) {
        layerDrawable.mutate();
        int count = layerDrawable.getNumberOfLayers();
        for (int i = 0; i < count; i++) {
            int color = i == count - 1 ? AppController.getAppBackgroundColor(activity) : pick(activity, SHADOW_LIGHT, SHADOW_DARK);
            Drawable layer = layerDrawable.getDrawable(i);
            if (layer instanceof GradientDrawable) {
                ((GradientDrawable) layer).setColor(color);
            } else if (layer instanceof ColorDrawable) {
                ((ColorDrawable) layer).setColor(color);
            } else {
                layer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public static void setImageViewBlack(Activity activity, ImageView imageView) {
        imageView.setColorFilter(pick(activity, TEXT_LIGHT, TEXT_DARK));
    }

    public static void setImageViewColor(Activity activity, ImageView imageView) {
        imageView.setColorFilter(AppController.getAppMainColor(activity));
    }

    public static void setImageViewBorder(Activity activity, ImageView imageView) {
        imageView.setColorFilter(pick(activity, BORDER_LIGHT, BORDER_DARK));
    }

    public static void setTextViewBlack(Activity activity, TextView textView) {
        textView.setTextColor(pick(activity, TEXT_LIGHT, TEXT_DARK));
    }

    public static void setTextViewGray(Activity activity, TextView textView) {
        textView.setTextColor(pick(activity, GRAY_LIGHT, GRAY_DARK));
    }

    public static void setTextViewColor(Activity activity, TextView textView) {
        textView.setTextColor(AppController.getAppMainColor(activity));
    }

    /**
     * White text on a rounded main-colour fill.
     */
    public static void setButtonAd(Activity activity, Button button) {
        button.setBackground(getFill(activity, AppController.getAppMainColor(activity), RADIUS_DP));
        button.setTextColor(Color.WHITE);
    }

    public static void setSeekBar(Activity activity, SeekBar seekBar) {
        ColorStateList mainColor = ColorStateList.valueOf(AppController.getAppMainColor(activity));
        seekBar.setProgressTintList(mainColor);
        seekBar.setThumbTintList(mainColor);
    }
}
