/*
 * Success callback carrying a file path plus integer start and end times.
 */
package com.drasazo.photoonvideo.callback;

public interface OnVideoSelectListener {
    void onSuccessful(String filePath, int startTime, int endTime);
}
