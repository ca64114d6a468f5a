package com.drasazo.photoonvideo.view.scrolltext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls by itself, as a marquee that repeats without end.
 */
public class AutoScrollTextView extends TextView {

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A marquee needs a single line; text wider than the view scrolls instead of wrapping.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee indefinitely.
        setMarqueeRepeatLimit(-1);
        // A marquee runs only while its view is selected or focused.
        setSelected(true);
    }
}
