/*
 * Checks the gesture settings kept by GestureController. With nothing stored, double tap reads as
 * on and the skip length as 10. Each setDoubleTap call flips the stored flag, and a skip length
 * that is written is read back.
 */
package com.drasazo.photoonvideo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureControllerTest {

    @Test
    public void defaultsUntilStoredThenDoubleTapToggles() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(GestureController.isDoubleTap(context));
        assertEquals(10, GestureController.getSkipPeriodLength(context));

        // setDoubleTap takes no value and inverts what is stored, so the second call returns it to
        // true.
        GestureController.setDoubleTap(context);
        assertFalse(GestureController.isDoubleTap(context));
        GestureController.setDoubleTap(context);
        assertTrue(GestureController.isDoubleTap(context));

        GestureController.setSkipPeriodLength(context, 5);
        assertEquals(5, GestureController.getSkipPeriodLength(context));
    }
}
