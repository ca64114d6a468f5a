package com.valdelix.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Size;

import java.io.File;

public class VideoUtils {

    /**
     * The duration in milliseconds; 0 when it can't be read.
     */
    public static long getVideoDuration(Context context, File file) {
        // Reads the duration the same way as for any media file.
        return MetadataUtils.getDuration(file.getPath());
    }

    /**
     * The size as displayed, so width and height are swapped for a video rotated by 90 or 270
     * degrees; 0 x 0 when it can't be read.
     */
    public static Size getVideoSize(Context context, File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            // A missing value reads as 0, so a size that can't be read comes out as 0 x 0.
            int width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // For example, 1920 x 1080 with rotation 90 is reported as 1080 x 1920.
            return rotation % 180 == 0 ? new Size(width, height) : new Size(height, width);
        } catch (RuntimeException e) {
            return new Size(0, 0);
        } finally {
            MetadataUtils.release(retriever);
        }
    }

    /**
     * False when the shorter side is over 1080 pixels, too large to edit as it is.
     */
    public static boolean videoSizeSupported(Context context, File file) {
        Size size = getVideoSize(context, file);
        // Judged on the shorter side, so orientation doesn't matter: 1920 x 1080 passes and 3840 x
        // 2160 doesn't. An unreadable video reads 0 x 0 and passes.
        return Math.min(size.getWidth(), size.getHeight()) <= 1080;
    }

    private static int parseInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }
}
