// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. The remote wrapper of VideoLifecycleCallbacks.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.s;

public class g {
    final s.a_2 a;

    public g(s.a_2 callbacks) {
        this.a = callbacks;
    }
}
