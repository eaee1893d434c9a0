// Stand-in for the AdMob SDK (not served): InitializationStatus. The app only receives it; no
// member of it is read.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
