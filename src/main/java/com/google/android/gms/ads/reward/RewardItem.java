/*
 * Deprecated contract for a reward: an integer amount and a type string.
 */
package com.google.android.gms.ads.reward;

@Deprecated
public interface RewardItem {
    int getAmount();

    String getType();
}
