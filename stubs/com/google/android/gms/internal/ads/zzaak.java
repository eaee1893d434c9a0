// Stand-in for the AdMob SDK (not served), an internal class under its obfuscated name, as the
// SDK's classes under src/main/java/com/google/android/gms call it: the parcel of VideoOptions.
package com.google.android.gms.internal.ads;

public class zzaak {
    public boolean b;
    public boolean c;
    public boolean d;
}
