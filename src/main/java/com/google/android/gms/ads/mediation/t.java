package com.google.android.gms.ads.mediation;

import java.util.Map;

public interface t extends e {
    Map<String, Boolean> b();

    boolean c();

    boolean g();

    com.google.android.gms.ads.formats.b_2 h();

    boolean j();

    boolean l();
}
