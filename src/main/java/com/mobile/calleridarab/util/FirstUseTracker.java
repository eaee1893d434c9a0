/*
 * Keeps one shared instance that counts screens shown while tracking is on. On reportFirstUse it
 * logs a first_use event to Flurry with the elapsed seconds and that count, then stores a flag so
 * isFirstUse turns false. The class only ever clears tracking, so a session begins by setting
 * tracking and firstUseStartTime on the instance.
 */
package com.mobile.calleridarab.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.flurry.android.FlurryAgent;
import com.mobile.calleridarab.ArabcilApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures the app's first session: how long it lasted and how many screens it showed, reported
 * once when the user leaves with Back.
 */
public class FirstUseTracker {
    private static FirstUseTracker instance;

    public boolean tracking;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis, the base that reportFirstUse
     * subtracts from.
     */
    public long firstUseStartTime;
    public int browsePageCount;

    public static synchronized FirstUseTracker getInstance() {
        if (instance == null) {
            instance = new FirstUseTracker();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return ArabcilApplication.getInstance().getSharedPreferences("sharekey", Context.MODE_PRIVATE);
    }

    /**
     * True until the first session was reported.
     */
    public static boolean isFirstUse() {
        return !prefs().getBoolean("first_use_reported", false);
    }

    public void countBrowsePage() {
        if (tracking) {
            browsePageCount++;
        }
    }

    public void reportFirstUse() {
        if (!tracking) {
            return;
        }
        // Cleared before logging, so a second call returns early and the event goes out once per
        // session; 125400 ms elapsed gives seconds "125" by integer division.
        tracking = false;
        Map<String, String> params = new HashMap<>();
        params.put("seconds", String.valueOf((System.currentTimeMillis() - firstUseStartTime) / 1000));
        params.put("pages", String.valueOf(browsePageCount));
        FlurryAgent.logEvent("first_use", params);
        prefs().edit().putBoolean("first_use_reported", true).apply();
    }
}
