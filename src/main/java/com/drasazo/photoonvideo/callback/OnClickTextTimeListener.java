/*
 * Single-method callback with no arguments, run when the caller notifies it.
 */
package com.drasazo.photoonvideo.callback;

public interface OnClickTextTimeListener {
    void onClickTextTime();
}
