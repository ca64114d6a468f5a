/*
 * Two callbacks for a screen: one for its action, one for its dismissal.
 */
package com.valdelix.callback;

public interface OnAnyScreenActionListener {
    void anyAction();
    void onDismiss();
}
