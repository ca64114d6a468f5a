/*
 * Hears true only when every requested permission is granted, false otherwise.
 */
package com.valdelix.callback;

public interface OnRequestPermissionsListener {
    void onAllPermissionGranted(boolean granted);
}
