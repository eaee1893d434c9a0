// Stand-in for the AdMob SDK (not served): OnInitializationCompleteListener, as HomeActivity
// implements it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
