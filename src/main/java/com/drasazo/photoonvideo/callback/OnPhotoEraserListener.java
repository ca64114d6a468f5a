/*
 * Callback with one method that receives a file path string on success.
 */
package com.drasazo.photoonvideo.callback;

public interface OnPhotoEraserListener {
    void onSuccessful(String filePath);
}
