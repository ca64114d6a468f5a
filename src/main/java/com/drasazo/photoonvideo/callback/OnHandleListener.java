/*
 * Three-phase callback: begin, progress with position and duration, then end with a result code
 * and a message.
 */
package com.drasazo.photoonvideo.callback;

public interface OnHandleListener {
    void onBegin();

    void onProgress(int progress, int duration);

    void onEnd(int result, String message);
}
