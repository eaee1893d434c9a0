// Stand-in for the AdMob SDK (not served), an internal class under its obfuscated name, as the
// SDK's classes under src/main/java/com/google/android/gms call it: the remote wrapper of
// VideoLifecycleCallbacks.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.VideoController;

public class g {
    final VideoController.VideoLifecycleCallbacks a;

    public g(VideoController.VideoLifecycleCallbacks callbacks) {
        this.a = callbacks;
    }
}
