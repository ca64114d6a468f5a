/*
 * Single callback method that receives an integer left value from its caller.
 */
package com.drasazo.photoonvideo.callback;

public interface OnTouchLeftTimeDrag {
    void OnTouchLeftTimeDrag(int left);
}
