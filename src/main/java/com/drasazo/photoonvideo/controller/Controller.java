/*
 * Persists an interstitial-ad counter through DataController under INTER_ADS_COUNT, defaulting to
 * zero, and reports milestone events as it climbs.
 */
package com.drasazo.photoonvideo.controller;

import android.content.Context;

import com.drasazo.photoonvideo.constant.Constants;
import com.drasazo.photoonvideo.helper.MethodHelper;
import com.valdelix.controller.DataController;

public class Controller {
    public static void setInterAdsCount(Context context) {
        // The counter stops growing at 8. For example, a stored 2 becomes 3 and fires event 3,
        // while a stored 8 stays 8 and fires no event.
        if (getInterAdsCount(context) < 8) {
            DataController.setData(context, Constants.INTER_ADS_COUNT,
                    getInterAdsCount(context) + 1);
        }
        if (getInterAdsCount(context) == 3) {
            MethodHelper.eventCountInterstitial(context, 3);
        } else if (getInterAdsCount(context) == 5) {
            MethodHelper.eventCountInterstitial(context, 5);
        } else if (getInterAdsCount(context) == 7) {
            MethodHelper.eventCountInterstitial(context, 7);
        }
    }

    public static int getInterAdsCount(Context context) {
        return DataController.getData(context, Constants.INTER_ADS_COUNT, 0);
    }
}
