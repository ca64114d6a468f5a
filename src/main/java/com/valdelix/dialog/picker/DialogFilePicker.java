/*
 * Replaces DialogFileList's storage-wide search with one folder at a time. initUI sets
 * currentFolder to the storage root. Each openFolder call moves currentFolder, retitles the header
 * and reloads. findFiles reads currentFolder on the worker thread. Since findFiles is overridden,
 * accept is never consulted and only folders are listed, never files. The bottom action passes
 * currentFolder to the listener and closes.
 */
package com.valdelix.dialog.picker;

import android.view.View;
import android.widget.TextView;

import com.valdelix.R;
import com.valdelix.callback.OnFileActionListener;
import com.valdelix.dialog.DialogFileList;
import com.valdelix.helper.AnimationHelper;
import com.valdelix.helper.ThemeHelper;
import com.valdelix.helper.view.HeaderViewHelper;
import com.valdelix.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Browses the folders from the storage root: a tap opens a folder, back goes up a level (and
 * closes the picker at the root), and the action at the bottom hands over the folder shown.
 */
public class DialogFilePicker extends DialogFileList {
    private final OnFileActionListener onFileActionListener;
    /**
     * Back at this folder closes the picker instead of going up a level.
     */
    private File rootFolder;
    private File currentFolder;

    public DialogFilePicker(OnFileActionListener onFileActionListener) {
        this.onFileActionListener = onFileActionListener;
    }

    @Override
    protected void initUI() {
        rootFolder = new File(FileUtils.getRootDirectory());
        currentFolder = rootFolder;
        HeaderViewHelper.setup(activity, dialog.findViewById(R.id.header), R.drawable.ic_arrow_left, v -> {
            AnimationHelper.setAnimationClick(v);
            // File equality compares paths, so the root is recognised again after climbing through
            // getParentFile.
            if (currentFolder.equals(rootFolder)) {
                dismiss();
            } else {
                openFolder(currentFolder.getParentFile());
            }
        }, getString(R.string.choose_folder));

        TextView tvAction = dialog.findViewById(R.id.tv_action);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText(R.string.choose_this_folder);
        ThemeHelper.setTextViewColor(activity, tvAction);
        tvAction.setOnClickListener(v -> {
            onFileActionListener.onAction(currentFolder);
            dismiss();
        });
    }

    private void openFolder(File folder) {
        currentFolder = folder;
        TextView tvTitle = dialog.findViewById(R.id.header).findViewById(R.id.tv_header_title);
        // The root keeps the picker's title; any other folder shows its own name, e.g. "DCIM".
        tvTitle.setText(folder.equals(rootFolder) ? getString(R.string.choose_folder) : folder.getName());
        // currentFolder is set before loadFiles starts its thread, so the worker lists the new
        // folder.
        loadFiles();
    }

    /**
     * The visible folders inside the current one, by name.
     */
    @Override
    protected ArrayList<File> findFiles() {
        ArrayList<File> folders = new ArrayList<>();
        File[] children = currentFolder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() && !child.getName().startsWith(".")) {
                    folders.add(child);
                }
            }
        }
        // All entries share one parent, so sorting by path sorts by name, case-sensitive on
        // Android.
        Collections.sort(folders);
        return folders;
    }

    @Override
    public void onItemClick(View view, int position) {
        // listData changes only when a load finishes, so a tap before then opens a row of the
        // folder still shown.
        openFolder(listData.get(position).getFile());
    }
}
