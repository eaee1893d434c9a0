package com.google.android.gms.ads.x;

@Deprecated
public interface d {
    void E0();

    void G0();

    void H();

    void I0();

    void J();

    void M0();

    void N0(b_2 item);

    void z0(int i);
}
