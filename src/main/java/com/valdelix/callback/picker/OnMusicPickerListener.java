/*
 * Gets one picked track as a MusicInfo, or a list when several are picked.
 */
package com.valdelix.callback.picker;

import com.valdelix.model.picker.MusicInfo;
import java.util.ArrayList;

public interface OnMusicPickerListener {
    void onSuccessful(MusicInfo musicInfo);
    void onSuccessful(ArrayList<MusicInfo> musicInfoArrayList);
}
