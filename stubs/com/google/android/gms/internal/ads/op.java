// Stand-in for the AdMob SDK (not served), an internal class under its obfuscated name, as the
// SDK's classes under src/main/java/com/google/android/gms call it: a settable future.
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

public class op extends CompletableFuture<Object> {
    public void c(Object value) {
        complete(value);
    }

    public void d(Throwable error) {
        completeExceptionally(error);
    }
}
