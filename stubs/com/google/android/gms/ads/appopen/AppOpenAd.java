// Stand-in for the AdMob SDK (not served): AppOpenAd, as the app's AppOpenManager loads and shows
// it. There is no ad service: a load answers, on the main thread, with a plain ad, which shows as
// AdActivity, a plain full-screen "Ad" page that the user closes.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    /** The ad on screen, which AdActivity reports to when it closes. */
    static AppOpenAd showing;
    private FullScreenContentCallback callback;

    public static abstract class AppOpenAdLoadCallback {
        public abstract void onAdLoaded(AppOpenAd ad);
    }

    /**
     * Never fails, unlike the SDK, whose load can report a failure instead of an ad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new AppOpenAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        showing = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
    }

    /** AdActivity closed. */
    public static void dismissed() {
        AppOpenAd ad = showing;
        showing = null;
        if (ad != null && ad.callback != null) {
            ad.callback.onAdDismissedFullScreenContent();
        }
    }
}
