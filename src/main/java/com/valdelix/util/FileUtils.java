package com.valdelix.util;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.net.URLConnection;
import java.util.Locale;

public class FileUtils {

    public static String getRootDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The lower-case extension without the dot, or "" when the name has none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // "a.tar.gz" gives "gz", ".nomedia" gives "nomedia", and a trailing dot gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * e.g. "image/jpeg"; "" when the type is unknown, never null.
     */
    public static String getFileMimeType(File file) {
        // Tries MimeTypeMap first, then the name-based guess from java.net.
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file));
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(file.getName());
        }
        return mimeType == null ? "" : mimeType;
    }

    /**
     * The app's external cache folder, where the app keeps its working files.
     */
    public static File getCacheDirectory(Context context) {
        // This can be null when external storage is unavailable.
        return context.getExternalCacheDir();
    }
}
