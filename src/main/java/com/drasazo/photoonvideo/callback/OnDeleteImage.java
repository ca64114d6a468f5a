/*
 * Single-method callback that is handed the integer id of one photo.
 */
package com.drasazo.photoonvideo.callback;

public interface OnDeleteImage {
    void OnDeleteImage(int photoId);
}
