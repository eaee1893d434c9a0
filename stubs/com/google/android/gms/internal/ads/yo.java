// Stand-in for the AdMob SDK (not served), an internal class under its obfuscated name, as the
// SDK's classes under src/main/java/com/google/android/gms call it: the SDK's error log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class yo {
    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
