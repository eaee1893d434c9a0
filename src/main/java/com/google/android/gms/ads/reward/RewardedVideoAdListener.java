/*
 * Deprecated callbacks: six short-named events, the earned RewardItem, and a load failure's error
 * code.
 */
package com.google.android.gms.ads.reward;

@Deprecated
public interface RewardedVideoAdListener {
    void E0();

    void G0();

    void H();

    void I0();

    void J();

    void M0();

    void onRewarded(RewardItem item);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
