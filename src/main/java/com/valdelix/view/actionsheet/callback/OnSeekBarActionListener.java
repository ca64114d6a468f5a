/*
 * Receives the seek bar value while dragging, on release, on done, and the default value on
 * cancel.
 */
package com.valdelix.view.actionsheet.callback;

public interface OnSeekBarActionListener {
    void onProgressChanged(int progress);
    void onStopTrackingTouch(int progress);
    void onPickSuccess(int progress);
    void onPickCancel(int progress);
}
