// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. A settable future.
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
