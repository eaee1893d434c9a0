// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. The remote wrapper of VideoLifecycleCallbacks.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

public class g {
    final VideoController.VideoLifecycleCallbacks a;

    public g(VideoController.VideoLifecycleCallbacks callbacks) {
        this.a = callbacks;
    }
}
