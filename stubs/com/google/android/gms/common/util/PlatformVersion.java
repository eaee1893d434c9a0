// Stand-in for the AdMob SDK (not served): PlatformVersion, as PackageManagerWrapper calls it.
package com.google.android.gms.common.util;

import android.os.Build;

public class PlatformVersion {
    public static boolean isAtLeastO() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
