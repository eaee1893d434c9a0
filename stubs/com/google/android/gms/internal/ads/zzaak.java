// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. The parcel of VideoOptions.
package com.google.android.gms.internal.ads;

public class zzaak {
    public boolean b;
    public boolean c;
    public boolean d;
}
