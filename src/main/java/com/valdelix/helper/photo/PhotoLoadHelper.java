package com.valdelix.helper.photo;

import android.app.Activity;
import android.widget.ImageView;

public class PhotoLoadHelper {

    /**
     * Shows the drawable resource scaled to fill the view, cropping what overflows. The cache
     * flag has no effect for a resource, which is already held by the framework.
     */
    public static void loadPhotoCenterCrop(Activity activity, int drawableRes, ImageView imageView, boolean cache) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(drawableRes);
    }
}
