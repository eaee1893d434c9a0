// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. NativeAd, with its Image.
package com.google.android.gms.ads.formats;

public class a_2 {
    public interface b_2 {
    }
}
