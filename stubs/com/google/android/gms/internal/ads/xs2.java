// Stand-in for the AdMob SDK (not served), an internal class under its obfuscated name, as the
// SDK's classes under src/main/java/com/google/android/gms call it: the SDK's flag values: each
// flag has its default.
package com.google.android.gms.internal.ads;

public class xs2 {
    private static final xs2 instance = new xs2();

    public static xs2 e() {
        return instance;
    }

    public <T> T c(n<T> flag) {
        return flag.a;
    }
}
