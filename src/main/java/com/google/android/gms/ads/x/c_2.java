package com.google.android.gms.ads.x;

@Deprecated
public interface c_2 {
}
