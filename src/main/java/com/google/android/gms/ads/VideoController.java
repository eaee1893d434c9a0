/*
 * Holds a video controller and the caller's lifecycle callbacks under one lock and keeps them
 * paired: whichever of setVideoLifecycleCallbacks or b runs second hands the callbacks, wrapped in
 * g, to the controller through b7. Callbacks set before any controller exists are kept and
 * delivered once b supplies one.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.av2;
import com.google.android.gms.internal.ads.yo;

import javax.annotation.concurrent.GuardedBy;

public final class VideoController {
    @GuardedBy("lock")
    private av2 controller;
    private final Object lock = new Object();
    @GuardedBy("lock")
    private VideoLifecycleCallbacks callbacks;

    public static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }

        public void onVideoPause() {
        }

        public void onVideoPlay() {
        }

        public void onVideoStart() {
        }
    }

    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.lock) {
            this.callbacks = callbacks;
            av2 controller = this.controller;
            if (controller != null) {
                try {
                    controller.b7(new com.google.android.gms.internal.ads.g(callbacks));
                } catch (RemoteException e) {
                    yo.c("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }

    /**
     * Calling setVideoLifecycleCallbacks while holding the lock works because Java monitors are
     * reentrant, and it re-sends the stored callbacks to the new controller; a null controller is
     * stored and the b7 call is skipped.
     */
    public final void b(av2 controller) {
        synchronized (this.lock) {
            this.controller = controller;
            if (this.callbacks != null) {
                setVideoLifecycleCallbacks(this.callbacks);
            }
        }
    }

    public final av2 c() {
        av2 controller;
        synchronized (this.lock) {
            controller = this.controller;
        }
        return controller;
    }
}
