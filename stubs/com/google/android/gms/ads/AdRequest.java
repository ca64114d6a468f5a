/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): a request carries
 * nothing, since no ad server is asked.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
