/*
 * Drag callbacks that report a new left or right float edge together with the affected
 * ChartletBean.
 */
package com.drasazo.photoonvideo.callback;

import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;

public interface OnTimeLineDrag {
    void onLeftDrag(float left, ChartletBean chartletBean);

    void onRightDrag(float right, ChartletBean chartletBean);
}
