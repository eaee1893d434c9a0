/*
 * Deprecated interface with no methods; it only names a type.
 */
package com.google.android.gms.ads.reward;

@Deprecated
public interface RewardedVideoAd {
}
