// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. The SDK's flags.
package com.google.android.gms.internal.ads;

public class z {
    public static final n<Boolean> n4 = new n<>(false);
}
