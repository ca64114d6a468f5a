/*
 * Single-method callback that receives an integer photo identifier when it is invoked.
 */
package com.drasazo.photoonvideo.callback;

public interface OnClickChooseImage {
    void OnClickChooseImage(int photoId);
}
