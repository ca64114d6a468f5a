/*
 * Receives each colour as the picker changes it.
 */
package com.valdelix.view.colorpicker.callback;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
