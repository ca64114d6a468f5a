/*
 * Gets one picked photo as a MediaInfo, or a list when several are picked.
 */
package com.valdelix.callback.picker;

import com.valdelix.model.MediaInfo;
import java.util.ArrayList;

public interface OnPhotoPickerListener {
    void onSuccessful(MediaInfo mediaInfo);
    void onSuccessful(ArrayList<MediaInfo> mediaInfoArrayList);
}
