/*
 * Listener contract for a touch release, a click, and a move that reports two centring flags.
 */
package com.drasazo.photoonvideo.callback;

public interface OnActionListener {
    void onActionUp();

    void onActionMove(boolean isCenterHorizontal, boolean isCenterVertical);

    void onClick();
}
