package com.valdelix.model.picker;

import java.io.File;

/**
 * A row of FilePickerAdapter: a file or a folder with its info and time lines.
 */
public class FileInfo {
    private final File file;
    // Number of entries in a folder; a folder with none gets the empty-folder icon.
    private final int childCount;
    /**
     * fileInfo and fileTime are ready-made display text, shown as given.
     */
    private final String fileInfo;
    private final String fileTime;
    private final boolean highlight;
    private final boolean selected;

    /**
     * Every field is final, so a changed file needs a new FileInfo.
     */
    public FileInfo(File file, int childCount, String fileInfo, String fileTime, boolean highlight, boolean selected) {
        this.file = file;
        this.childCount = childCount;
        this.fileInfo = fileInfo;
        this.fileTime = fileTime;
        this.highlight = highlight;
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }

    public int getChildCount() {
        return childCount;
    }

    /**
     * The name is read from the file on each call, so file must not be null.
     */
    public String getFileName() {
        return file.getName();
    }

    public String getFileInfo() {
        return fileInfo;
    }

    public String getFileTime() {
        return fileTime;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isSelected() {
        return selected;
    }
}
