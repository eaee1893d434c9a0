// Stand-in for the AdMob SDK (not served), an internal class under its obfuscated name, as the
// SDK's classes under src/main/java/com/google/android/gms call it: a flag of the SDK with its
// default value.
package com.google.android.gms.internal.ads;

public class n<T> {
    final T a;

    public n(T defaultValue) {
        this.a = defaultValue;
    }
}
