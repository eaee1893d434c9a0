// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. PlatformVersion.
package com.google.android.gms.common.util;

import android.os.Build;

public class k {
    public static boolean j() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
