// Stand-in for the AdMob SDK (not served): MediationNativeAdapter. adapter/CallLogAdapter only
// names it, as the adapter class of a network extras bundle.
package com.google.android.gms.ads.mediation;

public interface MediationNativeAdapter {
}
