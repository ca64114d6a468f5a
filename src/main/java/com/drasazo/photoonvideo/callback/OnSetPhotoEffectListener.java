/*
 * Callback pair: one receives an integer effect position, the other signals dismissal.
 */
package com.drasazo.photoonvideo.callback;

public interface OnSetPhotoEffectListener {
    void onChangeEffect(int position);

    void onDismiss();
}
