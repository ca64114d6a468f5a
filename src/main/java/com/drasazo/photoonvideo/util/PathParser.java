package com.drasazo.photoonvideo.util;

import android.graphics.Path;

public class PathParser {
    /**
     * SVG path data (absolute and relative commands) to a Path.
     */
    public static Path createPathFromPathData(String pathData) {
        return androidx.core.graphics.PathParser.createPathFromPathData(pathData);
    }
}
