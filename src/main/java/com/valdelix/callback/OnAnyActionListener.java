/*
 * Reports the outcome of an action as either success or failure.
 */
package com.valdelix.callback;

public interface OnAnyActionListener {
    void onSuccessful();
    void onFailure();
}
