package com.valdelix.helper;

import android.content.Context;
import android.widget.ImageView;

import com.valdelix.util.ColorUtils;

public class ColorHelper {

    public static void setTintColor(Context context, ImageView imageView, int colorRes) {
        imageView.setColorFilter(ColorUtils.getColor(context, colorRes));
    }
}
