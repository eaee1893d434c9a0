// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. The video controller's remote interface.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface av2 {
    void b7(g callbacks) throws RemoteException;
}
