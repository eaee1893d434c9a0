/*
 * Holds the settings of one mediation ad request. Of the constructor's arguments it stores only
 * the bid response, the maximum ad content rating and the watermark.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * The JSR-305 annotation marks every parameter in the class as non-null unless it is annotated
 * otherwise.
 */
@ParametersAreNonnullByDefault
public class MediationAdConfiguration {
    private final String maxAdContentRating;
    private final String watermark;
    private final String bidResponse;

    public MediationAdConfiguration(Context context, String bidResponse, Bundle serverParameters, Bundle mediationExtras, boolean isTesting, Location location, int taggedForChildDirectedTreatment, int taggedForUnderAgeTreatment, String maxAdContentRating, String watermark) {
        this.bidResponse = bidResponse;
        this.maxAdContentRating = maxAdContentRating;
        this.watermark = watermark;
    }
}
