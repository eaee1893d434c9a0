// Stand-in for the AdMob SDK (not served): MediationAdRequest, as NativeMediationAdRequest extends it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
