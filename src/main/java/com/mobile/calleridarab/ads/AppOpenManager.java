package com.mobile.calleridarab.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.mobile.calleridarab.androidmvc.controller.LoadingActivity;
import com.mobile.calleridarab.util.AppSettings;

/**
 * The app-open ad shown over the splash screen of a returning user. It tells LoadingActivity when
 * the ad shows (hasDisplayedAd) and when it is closed (canEnterMain).
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /** The loaded ad, null while none is. */
    public AppOpenAd appOpenAd;
    public boolean isShowingAd;

    private final Application application;
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        this.application = application;
        // Registering in the constructor is what keeps currentActivity up to date. It is set on
        // resume and cleared on destroy.
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Loads the ad, and shows it as soon as it is there.
     */
    public void fetchAd() {
        // An ad that is already loaded is offered again instead of loading a second one.
        if (appOpenAd != null) {
            showAdIfAvailable();
            return;
        }
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        // If the splash is no longer in front when the load ends, the ad is kept
                        // for the next fetchAd.
                        showAdIfAvailable();
                    }
                });
    }

    /**
     * Only over the splash screen, and not on the first start, when the splash waits for the
     * user's tap.
     */
    private void showAdIfAvailable() {
        // isShowingAd keeps a second call from showing the same ad on top of itself.
        if (isShowingAd || appOpenAd == null || !(currentActivity instanceof LoadingActivity)
                || AppSettings.isNewUser(application)) {
            return;
        }
        // The callback is set before show() so the showed event is not missed.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                isShowingAd = true;
                LoadingActivity.hasDisplayedAd = true;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                isShowingAd = false;
                // The dismissed ad is dropped, so the next fetchAd loads a new one.
                appOpenAd = null;
                LoadingActivity.canEnterMain = true;
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The next activity can resume before the previous one is destroyed. Clearing only on a
        // match keeps that newer activity.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
