package com.valdelix.model.picker;

import java.io.File;

/**
 * An audio file picked from the device, with the title shown for it.
 */
public class MusicInfo {
    private final File file;
    /**
     * The shown title is stored apart from the file, so it can differ from the file name.
     */
    private final String title;

    public MusicInfo(File file, String title) {
        this.file = file;
        this.title = title;
    }

    public File getFile() {
        return file;
    }

    public String getTitle() {
        return title;
    }
}
