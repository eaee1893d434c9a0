/*
 * init sets debug from the FLAG_DEBUGGABLE bit of the application flags, and logError writes to
 * Android's error log under the given tag.
 */
package com.mobile.calleridarab.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The app's log: quiet unless the build is debuggable.
 */
public class Logger {
    public static boolean debug;

    public static void init(Context context) {
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
