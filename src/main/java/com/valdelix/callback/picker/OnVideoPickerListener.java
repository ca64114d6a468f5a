/*
 * Gets one picked video as a VideoInfo, or a list when several are picked.
 */
package com.valdelix.callback.picker;

import com.valdelix.model.picker.VideoInfo;
import java.util.ArrayList;

public interface OnVideoPickerListener {
    void onSuccessful(VideoInfo videoInfo);
    void onSuccessful(ArrayList<VideoInfo> videoInfoArrayList);
}
