// Stand-in for the AdMob SDK (not served): FullScreenContentCallback, which hears a full-screen
// ad come and go, as the app's AppOpenManager listens to it.
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
