/*
 * Stand-in for the GIPHY UI SDK (com.giphy.sdk, not served here): the picker's settings. The
 * search service can't be reached, so the picker has nothing to apply them to.
 */
package com.giphy.sdk.ui;

import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.themes.GPHTheme;

public class GPHSettings {

    public void setTheme(GPHTheme theme) {
    }

    public void setRating(RatingType rating) {
    }

    public void setRenditionType(RenditionType renditionType) {
    }

    public void setShowCheckeredBackground(boolean showCheckeredBackground) {
    }

    public void setMediaTypeConfig(GPHContentType[] mediaTypeConfig) {
    }

    public void setSelectedContentType(GPHContentType selectedContentType) {
    }

    public void setStickerColumnCount(int stickerColumnCount) {
    }
}
