package com.valdelix.model.picker;

import java.io.File;

/**
 * A video picked from the device.
 */
public class VideoInfo {
    /**
     * Holds only the file; nothing else about the video is stored.
     */
    private final File file;

    public VideoInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
