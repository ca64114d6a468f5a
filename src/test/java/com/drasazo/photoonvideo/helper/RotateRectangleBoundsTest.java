package com.drasazo.photoonvideo.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RotateRectangleBoundsTest {

    // A 200x100 GIF at (100, 200), corners in DialogGIFOnVideo's order.
    private List<Double> bounds(float degrees) {
        float x0 = 100, y0 = 200, x1 = 300, y1 = 300;
        List<RotateRectangleBounds.Point> list = new ArrayList<>();
        // Order: bottom-left, bottom-right, top-right, top-left.
        list.add(new RotateRectangleBounds.Point(x0, y1));
        list.add(new RotateRectangleBounds.Point(x1, y1));
        list.add(new RotateRectangleBounds.Point(x1, y0));
        list.add(new RotateRectangleBounds.Point(x0, y0));
        // The result lists left, top, right and bottom, as the 90-degree case shows.
        return new RotateRectangleBounds().rotateRectangleBounds(list, degrees);
    }

    @Test
    public void overlayPositionIsTheTopLeftOfTheRotatedBounds() {
        // Unrotated: the GIF's own top-left.
        assertEquals(100, bounds(0).get(0), 1e-6);
        assertEquals(200, bounds(0).get(1), 1e-6);
        // 90 degrees about the centre (200, 250) stands it up as 100x200.
        List<Double> upright = bounds(90);
        // Centre (200, 250) with half sizes 50 and 100 gives left 150 and top 150.
        assertEquals(150, upright.get(0), 1e-6);
        assertEquals(150, upright.get(1), 1e-6);
        assertEquals(250, upright.get(2), 1e-6);
        assertEquals(350, upright.get(3), 1e-6);
        // 45 degrees: half of (200 + 100) * cos 45 out from the centre on each axis, either way.
        double half = 150 * Math.cos(Math.PI / 4);
        assertEquals(200 - half, bounds(45).get(0), 1e-4);
        assertEquals(250 - half, bounds(45).get(1), 1e-4);
        // -45 gives the same left as 45 because the rectangle is symmetric.
        assertEquals(200 - half, bounds(-45).get(0), 1e-4);
    }
}
