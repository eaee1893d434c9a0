// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. MediationAdRequest.
package com.google.android.gms.ads.mediation;

public interface e {
}
