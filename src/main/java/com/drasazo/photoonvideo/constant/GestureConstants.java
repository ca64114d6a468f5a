/*
 * Preference key strings for the double-tap setting and the skip period length that
 * GestureController reads.
 */
package com.drasazo.photoonvideo.constant;

public class GestureConstants {
    public static final String DOUBLE_TAP = "DOUBLE_TAP";
    public static final String SKIP_PERIOD_LENGTH = "SKIP_PERIOD_LENGTH";
}
