/*
 * Two string identifiers for a monthly and a yearly subscription item.
 */
package com.drasazo.photoonvideo.constant;

public class SubscriptionConstants {

    public static final String ITEM_SUBSCRIBE_MONTH = "diamond_monthly";
    public static final String ITEM_SUBSCRIBE_YEAR = "diamond_yearly";
}
