package com.drasazo.photoonvideo.util;

import android.Manifest;
import android.os.Build;

public class PermissionUtils {
    /**
     * Storage and media permissions for picking videos, photos and music and saving on this SDK.
     */
    public static String[] getListPermission() {
        // From TIRAMISU, media access needs the per-type READ_MEDIA permissions instead of
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO};
        }
        // Only up to P is WRITE_EXTERNAL_STORAGE requested for saving; later versions ask for read
        // alone.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }
}
