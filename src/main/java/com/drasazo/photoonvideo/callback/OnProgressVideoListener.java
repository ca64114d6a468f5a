/*
 * Callback that is fed an integer time, an integer maximum and a float scale on each update.
 */
package com.drasazo.photoonvideo.callback;

public interface OnProgressVideoListener {
    void updateProgress(int time, int max, float scale);
}
