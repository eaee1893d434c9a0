// Stand-in for the AdMob SDK (not served): the SDK's internal MobileAds singleton that the first
// commit's com.google.android.gms.ads.o calls. No ad service is started: initialising only tells
// the listener that it is done.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.u.b_2;
import com.google.android.gms.ads.u.c_2;

public class pv2 {
    private static final pv2 instance = new pv2();

    public static pv2 n() {
        return instance;
    }

    public void g(Context context, String appId, c_2 listener) {
        if (listener != null) {
            listener.a(new b_2() {
            });
        }
    }
}
