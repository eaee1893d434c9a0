// Stand-in for the AdMob SDK (not served): NativeAd, with its Image, as UnifiedNativeAdMapper
// keeps them.
package com.google.android.gms.ads.formats;

public class NativeAd {
    public interface Image {
    }
}
