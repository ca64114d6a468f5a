/*
 * Callback pair taking a ChartletBean: one method is called while dragging, the other on release
 * with an applyToAll flag.
 */
package com.drasazo.photoonvideo.callback;

import com.drasazo.photoonvideo.timelineeditor.bean.ChartletBean;

public interface OnDragItemTimeline {
    void OnDragItemTimeline(ChartletBean chartletBean);

    void OnUpAfterDragTimeline(boolean applyToAll, ChartletBean chartletBean);
}
