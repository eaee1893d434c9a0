// Stand-in for the AdMob SDK (not served): InitializationStatus under its obfuscated name.
package com.google.android.gms.ads.u;

public interface b_2 {
}
