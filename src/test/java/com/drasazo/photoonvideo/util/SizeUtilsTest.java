package com.drasazo.photoonvideo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeUtilsTest {

    @Test
    public void fitsInsideTheBoxKeepingTheAspect() {
        // A wide video fills the width.
        assertEquals(1080, SizeUtils.getSizeWidth(1080, 1500, 1920, 1080));
        // Fractions are dropped: 1080 * 1080 / 1920 = 607.5 gives 607, and 1500 * 1080 / 1920 =
        // 843.75 gives 843.
        assertEquals(607, SizeUtils.getSizeHeight(1080, 1500, 1920, 1080));
        // A tall one fills the height.
        assertEquals(843, SizeUtils.getSizeWidth(1080, 1500, 1080, 1920));
        assertEquals(1500, SizeUtils.getSizeHeight(1080, 1500, 1080, 1920));
        // A small one is scaled up.
        assertEquals(1080, SizeUtils.getSizeWidth(1080, 1500, 320, 240));
        assertEquals(810, SizeUtils.getSizeHeight(1080, 1500, 320, 240));
    }
}
