// Stand-in for the AdMob SDK (not served): AdSize, with the one factory MissedCallActivity calls,
// the anchored adaptive banner size for a width in dp. The stand-in's height is
// that of a 320x50 banner scaled to the width, kept between 50 and 90 dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** In dp. */
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.round(width * 50f / 320f);
        return new AdSize(width, Math.max(50, Math.min(90, height)));
    }
}
