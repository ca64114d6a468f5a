/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded, not served here): the reward
 * of a watched ad; callers never read it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
