// Stand-in for the AdMob SDK (not served): UnifiedNativeAd, the native ad that the stand-in's
// AdLoader answers every load with. It carries fixed plain words: headline "Ad", body
// "Sponsored", call to action "Open"; no icon, advertiser, image or video.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Sponsored";
    }

    public String getCallToAction() {
        return "Open";
    }
}
