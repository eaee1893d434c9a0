// Stand-in for the AdMob SDK (not served), an internal class under its obfuscated name, as the
// SDK's classes under src/main/java/com/google/android/gms call it: the video controller's remote
// interface.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public interface av2 {
    void b7(g callbacks) throws RemoteException;
}
