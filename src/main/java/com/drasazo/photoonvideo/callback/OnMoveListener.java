/*
 * Single callback method with no arguments that carries no data back.
 */
package com.drasazo.photoonvideo.callback;

public interface OnMoveListener {
    void onMoveListener();
}
