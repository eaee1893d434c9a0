package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.pv2;

public class o {
    public static void a(Context context, com.google.android.gms.ads.u.c_2 listener) {
        pv2.n().g(context, null, listener);
    }
}
