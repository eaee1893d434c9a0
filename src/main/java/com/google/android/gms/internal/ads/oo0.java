/*
 * Turns a boolean load result into calls on op: c(null) when true, d with a load-failure exception
 * when false.
 */
package com.google.android.gms.internal.ads;

final class oo0 implements bv {
    private final op future;

    @Override
    public final void a(boolean loaded) {
        if (loaded) {
            this.future.c(null);
        } else {
            this.future.d(new Exception("Ad Web View failed to load."));
        }
    }

    oo0(op future) {
        this.future = future;
    }
}
