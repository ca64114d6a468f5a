/*
 * Holds the preference key string that Controller uses for the interstitial ad counter.
 */
package com.drasazo.photoonvideo.constant;

public class Constants {
    public final static String INTER_ADS_COUNT = "INTER_ADS_COUNT";
}
