package com.mobile.calleridarab.ads;

import android.app.Application;

/**
 * The app-open ad shown over the splash screen of a returning user.
 */
public class AppOpenManager {
    /** The loaded ad, null while none is. */
    public Object appOpenAd;
    public boolean isShowingAd;

    public AppOpenManager(Application application) {
    }
}
