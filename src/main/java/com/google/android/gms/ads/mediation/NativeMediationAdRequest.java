/*
 * Extends MediationAdRequest with native ad options, a String-to-Boolean map and four further
 * boolean queries.
 */
package com.google.android.gms.ads.mediation;

import java.util.Map;

public interface NativeMediationAdRequest extends MediationAdRequest {
    Map<String, Boolean> b();

    boolean c();

    boolean g();

    com.google.android.gms.ads.formats.NativeAdOptions getNativeAdOptions();

    boolean j();

    boolean l();
}
