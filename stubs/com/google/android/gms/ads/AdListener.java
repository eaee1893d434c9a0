// Stand-in for the AdMob SDK (not served): AdListener, with the methods the app's listeners
// (adapter/CallLogAdapter, MissedCallActivity) override, under the names they use. The stand-in's
// AdView and AdLoader call onAdLoaded() after a load, and onAdFailedToLoad(int) on a failure (they
// never fail). f(), j(), l() and n() are other events of the SDK that the callers don't name;
// nothing in the stand-in calls them.
package com.google.android.gms.ads;

public class AdListener {
    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void j() {
    }

    public void onAdLoaded() {
    }

    public void l() {
    }

    public void n() {
    }
}
