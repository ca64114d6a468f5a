package com.drasazo.photoonvideo.callback;

public interface OnActionListener {
    void onActionUp();

    void onActionMove(boolean isLeftStroke, boolean isRightStroke);

    void onClick();
}
