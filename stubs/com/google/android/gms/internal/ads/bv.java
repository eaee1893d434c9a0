// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. A load listener.
package com.google.android.gms.internal.ads;

public interface bv {
    void a(boolean loaded);
}
