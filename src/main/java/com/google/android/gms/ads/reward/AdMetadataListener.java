/*
 * Deprecated listener base whose one callback, onAdMetadataChanged, does nothing unless
 * overridden.
 */
package com.google.android.gms.ads.reward;

@Deprecated
public class AdMetadataListener {
    public void onAdMetadataChanged() {
    }
}
