// Stand-in for the AdMob SDK (not served): InstantApps, as PackageManagerWrapper calls it.
package com.google.android.gms.common.wrappers;

import android.content.Context;

public class InstantApps {
    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
