package com.google.android.gms.ads.x;

@Deprecated
public interface b_2 {
    int W();

    String o();
}
