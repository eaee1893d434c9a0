package com.google.android.gms.ads.x;

@Deprecated
public class a_2 {
    public void c() {
    }
}
