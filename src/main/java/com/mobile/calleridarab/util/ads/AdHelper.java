package com.mobile.calleridarab.util.ads;

import android.app.Activity;

import com.mobile.calleridarab.ArabcilApplication;

/**
 * Loads ads ahead of the screens that show them.
 */
public class AdHelper {
    /**
     * Holds only static methods, so no instance is made.
     */
    private AdHelper() {
    }

    /**
     * Starts loading the app-open ad that the splash screen (the given activity) waits for; the
     * application's AppOpenManager holds it once loaded.
     */
    public static void preloadAd(Activity activity) {
        ArabcilApplication.getInstance().appOpenManager.fetchAd();
    }
}
