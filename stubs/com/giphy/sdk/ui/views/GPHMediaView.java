/*
 * Stand-in for the GIPHY UI SDK (com.giphy.sdk, not served here): an ImageView, usable from XML,
 * that would stream a Media's rendition. The service can't be reached, so it shows the
 * placeholder it is given.
 */
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.RenditionType;

public class GPHMediaView extends ImageView {

    public GPHMediaView(Context context) {
        super(context);
    }

    public GPHMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No checkered background is ever drawn here, so there is nothing to hide.
    public void setBackgroundVisible(boolean visible) {
    }

    public void setMedia(Media media, RenditionType renditionType, Drawable placeholder) {
        setImageDrawable(placeholder);
    }
}
