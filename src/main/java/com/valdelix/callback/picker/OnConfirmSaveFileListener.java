/*
 * Answers DialogConfirmSaveFile: save the file, watch an ad then save, or remove ads.
 */
package com.valdelix.callback.picker;

import java.io.File;

public interface OnConfirmSaveFileListener {
    void onSaveFile(File file);
    void onWhatAnAdAndSaveFile(File file);
    void onRemoveAds();
}
