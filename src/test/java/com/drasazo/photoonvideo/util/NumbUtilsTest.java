package com.drasazo.photoonvideo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumbUtilsTest {

    @Test
    public void centringOffsetsGoToTheAxisWithRoomLeft() {
        // A square fitted into a wide box leaves room left and right only.
        assertEquals(250, NumbUtils.getXPosition(1000, 500, 100, 100));
        // Fitted, the square is 500 by 500: x = (1000 - 500) / 2 = 250, and y has no room.
        assertEquals(0, NumbUtils.getYPosition(1000, 500, 100, 100));
        // Into a tall box: room above and below only.
        assertEquals(0, NumbUtils.getXPosition(500, 1000, 100, 100));
        assertEquals(250, NumbUtils.getYPosition(500, 1000, 100, 100));
    }

    @Test
    public void fixPosClampsIntoTheRangeLeftForTheBitmap() {
        assertEquals(0f, NumbUtils.fixPos(-5, 100, 10), 0f);
        // The upper bound is the range minus the bitmap size: 100 - 10 = 90.
        assertEquals(90f, NumbUtils.fixPos(95, 100, 10), 0f);
        assertEquals(40f, NumbUtils.fixPos(40, 100, 10), 0f);
        // The upper bound wins when the bitmap is larger than the range.
        assertEquals(-20f, NumbUtils.fixPos(-5, 100, 120), 0f);
    }
}
