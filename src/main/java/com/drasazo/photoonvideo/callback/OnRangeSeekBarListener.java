/*
 * Callbacks for a RangeSeekBarView covering creation, seek start, seeking and seek stop; each
 * reports the view, an integer index and a float value.
 */
package com.drasazo.photoonvideo.callback;

import com.drasazo.photoonvideo.view.timepicker.RangeSeekBarView;

public interface OnRangeSeekBarListener {
    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
