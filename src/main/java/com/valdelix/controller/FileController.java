package com.valdelix.controller;

import android.content.Context;
import android.os.Environment;

/**
 * The folder new files are saved in and the date pattern used for their names.
 */
public class FileController {
    private static final String SAVED_LOCATION = "SAVED_LOCATION";
    private static final String FILE_NAME_FORMAT = "FILE_NAME_FORMAT";

    /**
     * The stored folder, or the public Downloads folder until one is stored.
     */
    public static String getSavedLocation(Context context) {
        // Resolved on every call, so the Downloads default applies only while nothing is stored.
        return DataController.getData(context, SAVED_LOCATION,
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath());
    }

    /**
     * Stores the folder only when none is stored yet, so a folder picked in settings is kept.
     */
    public static void setSavedLocation(Context context, String path) {
        // The cast selects the String getter; a null default means no folder is stored yet.
        if (DataController.getData(context, SAVED_LOCATION, (String) null) == null) {
            updateSavedLocation(context, path);
        }
    }

    /**
     * Always overwrites, unlike setSavedLocation.
     */
    public static void updateSavedLocation(Context context, String path) {
        DataController.setData(context, SAVED_LOCATION, path);
    }

    /**
     * Never null; "yyyyMMdd_kkmmss" until another pattern is stored.
     */
    public static String getFileNameFormat(Context context) {
        // In SimpleDateFormat kk gives hours 1 to 24, so midnight appears as 24, not 00.
        return DataController.getData(context, FILE_NAME_FORMAT, "yyyyMMdd_kkmmss");
    }

    public static void setFileNameFormat(Context context, String pattern) {
        DataController.setData(context, FILE_NAME_FORMAT, pattern);
    }
}
