/*
 * Builds paths for intermediate video, photo and music files in the .video, .photo and .music
 * subfolders of the app's external cache directory. The methods only build strings and create no
 * folder or file. Fixed names such as cut.mp4 are the same on every call, so a later job
 * overwrites an earlier result. The MultiName and gif paths use the current time in milliseconds
 * instead.
 */
package com.drasazo.photoonvideo.util;

import android.content.Context;

import com.valdelix.util.FileUtils;

import java.io.File;

public class CacheUtils {

    public static String getCacheLocation(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, and this call then
        // throws NullPointerException.
        return context.getExternalCacheDir().getPath();
    }

    public static String getCacheFolder(Context context) {
        // Strips the root directory plus a separator to give a relative path; a cache at
        // /a/b/cache with root /a gives b/cache. replaceAll reads its first argument as a regex,
        // so a dot in the root matches any character.
        return getCacheLocation(context).replaceAll(FileUtils.getRootDirectory() + File.separator, "");
    }

    public static String getPathVideoParent(Context context) {
        return getCacheLocation(context) + File.separator + ".video";
    }

    public static String getPathVideoCopy(Context context, File data) {
        return getPathVideoParent(context) + File.separator + "copy" + "." + FileUtils.getFileExtension(data);
    }

    public static String getPathVideoConvert(Context context) {
        return getPathVideoParent(context) + File.separator + "convert.mp4";
    }

    public static String getPathVideoCut(Context context) {
        return getPathVideoParent(context) + File.separator + "cut.mp4";
    }

    public static String getPathVideoAddPhoto(Context context) {
        return getPathVideoParent(context) + File.separator + "addPhoto.mp4";
    }

    public static String getPathVideoAddGif(Context context, int index) {
        return getPathVideoParent(context) + File.separator + "addGif" + index + ".mp4";
    }

    public static String getPathVideoMultiName(Context context) {
        // Two calls within the same millisecond return the same path.
        return getPathVideoParent(context) + File.separator + System.currentTimeMillis() + ".mp4";
    }

    public static String getPathVideoMultiName(Context context, File file) {
        return getPathVideoParent(context) + File.separator + System.currentTimeMillis() + "." + FileUtils.getFileExtension(file);
    }

    public static String getPathVideoCompress(Context context) {
        return getPathVideoParent(context) + File.separator + "videoCompress.mp4";
    }

    public static String getPathPhotoParent(Context context) {
        return getCacheLocation(context) + File.separator + ".photo";
    }

    public static String getPathGif(Context context) {
        return getPathPhotoParent(context) + File.separator + System.currentTimeMillis() + ".gif";
    }

    public static String getPathMusicParent(Context context) {
        return getCacheLocation(context) + File.separator + ".music";
    }

    public static String getPathMusicConcat(Context context) {
        return getPathMusicParent(context) + File.separator + "concat.mp3";
    }

    public static String getPathMusicMultiName(Context context) {
        return getPathMusicParent(context) + File.separator + System.currentTimeMillis() + ".mp3";
    }

    public static String getPathMusicMultiName(Context context, File file) {
        return getPathMusicParent(context) + File.separator + System.currentTimeMillis() + "." + FileUtils.getFileExtension(file);
    }

}
