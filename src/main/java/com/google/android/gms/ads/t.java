package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.zzaak;

public final class t {
    private final boolean c;
    private final boolean a;
    private final boolean b;

    public t(zzaak source) {
        this.a = source.b;
        this.b = source.c;
        this.c = source.d;
    }

    public final boolean a() {
        return this.c;
    }

    public final boolean b() {
        return this.b;
    }

    public final boolean c() {
        return this.a;
    }

    private t(a_2 builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
    }

    public static final class a_2 {
        private boolean c = false;
        private boolean a = true;
        private boolean b = false;

        public final t a() {
            return new t(this);
        }

        public final a_2 b(boolean z) {
            this.a = z;
            return this;
        }
    }
}
