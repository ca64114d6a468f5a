package com.drasazo.photoonvideo.callback;

import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;

public interface OnTimeLineDrag {
    void onLeftDrag(float time, ChartletBean rvItem);

    void onRightDrag(float time, ChartletBean rvItem);
}
