// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. The SDK's error log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class yo {
    public static void c(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
