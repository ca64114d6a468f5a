/*
 * Reads and writes two persisted gesture preferences through DataController: a double-tap flag
 * that is true when unset, and a skip period length that is 10 when unset.
 */
package com.drasazo.photoonvideo.controller;

import android.content.Context;

import com.drasazo.photoonvideo.constant.GestureConstants;
import com.valdelix.controller.DataController;

public class GestureController {

    public static void setDoubleTap(Context context) {
        // This toggles rather than sets, so the first call on a fresh install stores false.
        DataController.setData(context, GestureConstants.DOUBLE_TAP, !isDoubleTap(context));
    }

    public static boolean isDoubleTap(Context context) {
        return DataController.getData(context, GestureConstants.DOUBLE_TAP, true);
    }

    public static void setSkipPeriodLength(Context context, int length) {
        DataController.setData(context, GestureConstants.SKIP_PERIOD_LENGTH, length);
    }

    public static int getSkipPeriodLength(Context context) {
        return DataController.getData(context, GestureConstants.SKIP_PERIOD_LENGTH, 10);
    }

}
