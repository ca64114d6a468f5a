/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): the one error every
 * load ends with, since no ad server is reachable.
 */
package com.google.android.gms.ads;

public class LoadAdError {

    public String getMessage() {
        return "No ad server is reachable";
    }
}
