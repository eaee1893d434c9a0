// Stand-in for the AdMob SDK (not served): the SDK's internal MobileAds singleton that
// com.google.android.gms.ads.MobileAds calls. No ad service is started: initialising only tells
// the listener that it is done.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class pv2 {
    private static final pv2 instance = new pv2();

    public static pv2 n() {
        return instance;
    }

    public void g(Context context, String appId, OnInitializationCompleteListener listener) {
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus() {
            });
        }
    }
}
