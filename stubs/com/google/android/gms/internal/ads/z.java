// Stand-in for the AdMob SDK (not served), an internal class under its obfuscated name, as the
// SDK's classes under src/main/java/com/google/android/gms call it: the SDK's flags.
package com.google.android.gms.internal.ads;

public class z {
    public static final n<Boolean> n4 = new n<>(false);
}
