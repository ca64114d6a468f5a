/*
 * Three outcomes: a result with a URL and start and end times, an error message, or a
 * cancellation.
 */
package com.drasazo.photoonvideo.callback;

public interface OnTrimVideoListener {
    void onResult(String url, int startTime, int endTime);

    void onError(String message);

    void onCancel();
}
