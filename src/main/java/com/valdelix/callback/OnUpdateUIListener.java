/*
 * Notified of a new dark mode value or a new main colour.
 */
package com.valdelix.callback;

public interface OnUpdateUIListener {
    void onThemeChanged(int darkMode);
    void onColorChanged(int color);
}
