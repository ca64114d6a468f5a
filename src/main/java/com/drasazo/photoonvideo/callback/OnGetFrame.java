/*
 * Single-method callback that hands one android.graphics.Bitmap to its implementer.
 */
package com.drasazo.photoonvideo.callback;

import android.graphics.Bitmap;

public interface OnGetFrame {
    void OnGetFrame(Bitmap bitmap);
}
