package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.av2;
import com.google.android.gms.internal.ads.yo;

import javax.annotation.concurrent.GuardedBy;

public final class s {
    @GuardedBy("lock")
    private av2 b;
    private final Object a = new Object();
    @GuardedBy("lock")
    private a_2 c;

    public static class a_2 {
        public void a() {
        }

        public void b(boolean z) {
        }

        public void c() {
        }

        public void d() {
        }

        public void e() {
        }
    }

    public final void a(a_2 callbacks) {
        com.google.android.gms.common.internal.i.g(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.a) {
            this.c = callbacks;
            av2 controller = this.b;
            if (controller != null) {
                try {
                    controller.b7(new com.google.android.gms.internal.ads.g(callbacks));
                } catch (RemoteException e) {
                    yo.c("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    public final void b(av2 controller) {
        synchronized (this.a) {
            this.b = controller;
            if (this.c != null) {
                a(this.c);
            }
        }
    }

    public final av2 c() {
        av2 controller;
        synchronized (this.a) {
            controller = this.b;
        }
        return controller;
    }
}
