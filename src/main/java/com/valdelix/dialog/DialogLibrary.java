/*
 * Narrows DialogFileList to the files directly inside the saved location, without descending into
 * subfolders, so accept and the storage-wide search are never used here. The list is read again
 * each time the screen is created. A tap opens the file in DialogMediaBrowser as a child dialog.
 */
package com.valdelix.dialog;

import android.view.View;

import com.valdelix.R;
import com.valdelix.controller.FileController;
import com.valdelix.dialog.browser.DialogMediaBrowser;
import com.valdelix.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The files saved in the saved location, newest first; tapping one opens it in
 * DialogMediaBrowser.
 */
public class DialogLibrary extends DialogFileList {

    @Override
    protected void initUI() {
        setupHeader(getString(R.string.library));
    }

    @Override
    protected ArrayList<File> findFiles() {
        ArrayList<File> files = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder, which leaves the list empty and
        // shows the no-file message.
        File[] children = new File(FileController.getSavedLocation(activity)).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile() && !child.getName().startsWith(".")) {
                    files.add(child);
                }
            }
        }
        sortNewestFirst(files);
        return files;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName())) {
            // The row's file is read from listData, which the loader replaces as a whole on the UI
            // thread.
            new DialogMediaBrowser(listData.get(position).getFile()).show(getChildFragmentManager(), DialogMediaBrowser.class.getSimpleName());
        }
    }
}
