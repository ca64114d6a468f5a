/*
 * Callback that passes a ChartletBean plus a flag saying whether it is being deselected.
 */
package com.drasazo.photoonvideo.callback;

import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;

public interface OnClickTimeline {
    void OnClickTimeLine(ChartletBean chartletBean, boolean isDeselect);
}
