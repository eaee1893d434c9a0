// Stand-in for the AdMob SDK (not served), an internal class under its obfuscated name, as the
// SDK's classes under src/main/java/com/google/android/gms call it: a load listener.
package com.google.android.gms.internal.ads;

public interface bv {
    void a(boolean loaded);
}
