/*
 * Reads a media file's duration with MediaMetadataRetriever. Also gives the package a release
 * helper that swallows errors, so it can run in finally blocks.
 */
package com.valdelix.util;

import android.media.MediaMetadataRetriever;

public class MetadataUtils {

    /**
     * The duration in milliseconds of a video or audio file; 0 when it can't be read.
     */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration key reads as 0. A value that can't be parsed throws
            // NumberFormatException, which is a RuntimeException, so that also returns 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
