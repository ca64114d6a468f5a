/*
 * Hands over a chosen file; DialogFilePicker passes the folder being shown.
 */
package com.valdelix.callback;

import java.io.File;

public interface OnFileActionListener {
    void onAction(File file);
}
