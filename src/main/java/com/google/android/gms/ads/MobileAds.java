/*
 * Starts the ads library by handing the context and the completion listener to pv2.n().g, with
 * null as the middle argument.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.internal.ads.pv2;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        pv2.n().g(context, null, listener);
    }
}
