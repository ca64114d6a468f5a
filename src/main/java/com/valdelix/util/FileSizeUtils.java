package com.valdelix.util;

import java.io.File;
import java.util.Locale;

public class FileSizeUtils {

    /**
     * The total size in bytes of a file, or of every file under a folder; 0 when it doesn't exist.
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return file.length();
        long size = 0;
        // listFiles gives null for a folder that can't be read, so such a folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. 512 B, 1.5 KB, 12.3 MB.
     */
    public static String getFileSizeString(long bytes) {
        // Below 1024 the size is shown in plain bytes with no decimals.
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Stops at TB, so larger sizes show as thousands of TB; for example, 1536 gives 1.5 KB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal mark.
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
