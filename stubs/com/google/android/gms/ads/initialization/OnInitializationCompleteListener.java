// Stand-in for the AdMob SDK (not served): OnInitializationCompleteListener, as HomeActivity and
// ArabcilApplication implement it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
