// Stand-in for the AdMob SDK (not served): OnInitializationCompleteListener under its obfuscated
// name, as the first commit's com.google.android.gms.ads.o and ArabcilApplication call it.
package com.google.android.gms.ads.u;

public interface c_2 {
    void a(b_2 status);
}
