/*
 * Receives the colour chosen on done, or the default colour on cancel.
 */
package com.valdelix.view.actionsheet.callback;

public interface OnColorPickedListener {
    void onPickSuccess(int color);
    void onPickCancel(int color);
}
