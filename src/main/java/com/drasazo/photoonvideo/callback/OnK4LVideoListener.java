/*
 * Single callback method with no arguments, invoked as onVideoPrepared by its caller.
 */
package com.drasazo.photoonvideo.callback;

public interface OnK4LVideoListener {
    void onVideoPrepared();
}
