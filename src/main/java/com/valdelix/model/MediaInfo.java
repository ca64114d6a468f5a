package com.valdelix.model;

import java.io.File;

/**
 * A photo or video picked from the device.
 */
public class MediaInfo {
    private final File file;

    /**
     * The file is fixed at construction and has no setter.
     */
    public MediaInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
