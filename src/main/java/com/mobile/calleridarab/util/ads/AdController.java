package com.mobile.calleridarab.util.ads;

import com.mobile.calleridarab.ArabcilApplication;

/**
 * Whether the app shows ads at all.
 */
public class AdController {
    private AdController() {
    }

    public static boolean isAdEnabled() {
        ArabcilApplication app = ArabcilApplication.getInstance();
        // Before the Application instance exists, ads count as off.
        return app != null && app.adsEnabled;
    }
}
