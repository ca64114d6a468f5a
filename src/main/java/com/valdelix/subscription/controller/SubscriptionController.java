/*
 * Stores the subscription state as two boolean entries in DataController under fixed keys. Each
 * setter writes only its own entry, and isPurchased reads both, so clearing one plan has no effect
 * while the other is still set.
 */
package com.valdelix.subscription.controller;

import android.content.Context;

import com.valdelix.controller.DataController;

/**
 * The stored yearly and monthly subscription flags; either one counts as purchased.
 */
public class SubscriptionController {
    private static final String PURCHASED_YEARLY = "PURCHASED_YEARLY";
    private static final String PURCHASED_MONTHLY = "PURCHASED_MONTHLY";

    public static boolean isPurchased(Context context) {
        // A key that was never written reads as false, so a fresh install starts out not
        // purchased.
        return DataController.getData(context, PURCHASED_YEARLY, false)
                || DataController.getData(context, PURCHASED_MONTHLY, false);
    }

    public static void setPurchasedYearly(Context context, boolean purchased) {
        DataController.setData(context, PURCHASED_YEARLY, purchased);
    }

    public static void setPurchasedMonthly(Context context, boolean purchased) {
        DataController.setData(context, PURCHASED_MONTHLY, purchased);
    }
}
