// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. A flag of the SDK with its default value.
package com.google.android.gms.internal.ads;

public class n<T> {
    final T a;

    public n(T defaultValue) {
        this.a = defaultValue;
    }
}
