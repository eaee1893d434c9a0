// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. InstantApps.
package com.google.android.gms.common.h;

import android.content.Context;

public class a_2 {
    public static boolean a(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
