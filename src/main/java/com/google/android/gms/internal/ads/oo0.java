package com.google.android.gms.internal.ads;

final class oo0 implements bv {
    private final op a;

    @Override
    public final void a(boolean z) {
        op future = this.a;
        if (z) {
            future.c(null);
        } else {
            future.d(new Exception("Ad Web View failed to load."));
        }
    }

    oo0(op future) {
        this.a = future;
    }
}
