/*
 * Reports a tap or long press on a list row by position.
 */
package com.valdelix.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
