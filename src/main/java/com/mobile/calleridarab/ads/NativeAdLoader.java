package com.mobile.calleridarab.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads the native ad of a screen. It keeps the ad it loaded: a later load hands that one out
 * again, until reset() drops it.
 */
public class NativeAdLoader {
    /**
     * One shared instance means one kept ad for every screen. A kept ad is handed out whatever
     * unitId is asked for.
     */
    private static final NativeAdLoader instance = new NativeAdLoader();

    private UnifiedNativeAd nativeAd;

    public interface NativeAdListener {
        void onNativeAdLoaded(UnifiedNativeAd nativeAd);

        /** Called when a load is over and no ad came. */
        void onComplete();
    }

    private NativeAdLoader() {
    }

    public static NativeAdLoader getInstance() {
        return instance;
    }

    /** The listener is called on the main thread. */
    public void loadNativeAd(Context context, String unitId, final NativeAdListener listener) {
        if (nativeAd != null) {
            final UnifiedNativeAd kept = nativeAd;
            // The listener is posted rather than called directly, so it runs later on the main
            // thread in both the kept and the fresh case.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onNativeAdLoaded(kept);
                }
            });
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(context, unitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // The ad is kept before the listener runs, so a load started from inside
                        // the listener gets this ad back.
                        nativeAd = ad;
                        listener.onNativeAdLoaded(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load keeps nothing, so the next load tries again.
                        listener.onComplete();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /** Drops the kept ad, so the next load fetches a new one. */
    public void reset() {
        nativeAd = null;
    }
}
