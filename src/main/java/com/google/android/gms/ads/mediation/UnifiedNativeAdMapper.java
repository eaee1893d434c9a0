/*
 * Mutable holder of one native ad's assets. An adapter fills it through the setters and readers
 * take the values back through the getters, with no checks or copies in between. The non-final
 * tracking and playback methods are hooks for subclasses, and the base versions of most of them do
 * nothing or return zero.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

public class UnifiedNativeAdMapper {
    private String headline;
    private List<com.google.android.gms.ads.formats.NativeAd.Image> images;
    private String body;
    private com.google.android.gms.ads.formats.NativeAd.Image icon;
    private String callToAction;
    private String advertiser;
    /**
     * A boxed Double, so it stays null until setStarRating is called and a caller can tell "no
     * rating" from 0.0.
     */
    private Double starRating;
    private String store;
    private String price;
    private com.google.android.gms.ads.VideoController videoController;
    private boolean hasVideoContent;
    private View adChoicesContent;
    private View m;
    /**
     * Set only through K and read only through J; nothing else in the class touches it.
     */
    private Object n;
    private boolean overrideImpressionRecording;
    private boolean overrideClickHandling;
    private float mediaContentAspectRatio;
    /**
     * Created with the mapper and never replaced, since it is private and has no setter. getExtras
     * hands out this same Bundle, so entries a caller puts into it stay in the mapper.
     */
    private Bundle extras = new Bundle();

    public final void setOverrideClickHandling(boolean overrideClickHandling) {
        this.overrideClickHandling = overrideClickHandling;
    }

    public final void setOverrideImpressionRecording(boolean overrideImpressionRecording) {
        this.overrideImpressionRecording = overrideImpressionRecording;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public final void setStore(String store) {
        this.store = store;
    }

    /**
     * Stores the controller that getVideoController returns; nothing else here sets it, so it is
     * null until this is called.
     */
    public final void H(com.google.android.gms.ads.VideoController controller) {
        this.videoController = controller;
    }

    public final View I() {
        return this.m;
    }

    public final Object J() {
        return this.n;
    }

    public final void K(Object obj) {
        this.n = obj;
    }

    /**
     * adChoicesContent is private and assigned nowhere in the class, so this base version returns
     * null; subclasses may override it.
     */
    public View getAdChoicesContent() {
        return this.adChoicesContent;
    }

    public final String getAdvertiser() {
        return this.advertiser;
    }

    public final String getBody() {
        return this.body;
    }

    public final String getCallToAction() {
        return this.callToAction;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final String getHeadline() {
        return this.headline;
    }

    public final com.google.android.gms.ads.formats.NativeAd.Image getIcon() {
        return this.icon;
    }

    public final List<com.google.android.gms.ads.formats.NativeAd.Image> getImages() {
        return this.images;
    }

    /**
     * The same holds for the aspect ratio: the base version returns the field's default, 0.0f.
     */
    public float getMediaContentAspectRatio() {
        return this.mediaContentAspectRatio;
    }

    public final boolean getOverrideClickHandling() {
        return this.overrideClickHandling;
    }

    public final boolean getOverrideImpressionRecording() {
        return this.overrideImpressionRecording;
    }

    public final String getPrice() {
        return this.price;
    }

    public final Double getStarRating() {
        return this.starRating;
    }

    public final String getStore() {
        return this.store;
    }

    public final com.google.android.gms.ads.VideoController getVideoController() {
        return this.videoController;
    }

    /**
     * The base version returns false, the field's default, because the field is assigned nowhere
     * here.
     */
    public boolean hasVideoContent() {
        return this.hasVideoContent;
    }

    public final void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public final void setHeadline(String headline) {
        this.headline = headline;
    }

    public final void setIcon(com.google.android.gms.ads.formats.NativeAd.Image icon) {
        this.icon = icon;
    }

    /**
     * The list is kept as given, not copied, so later changes the caller makes to it show through
     * getImages.
     */
    public final void setImages(List<com.google.android.gms.ads.formats.NativeAd.Image> images) {
        this.images = images;
    }

    public void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonclickableAssetViews) {
        throw null;
    }

    public void untrackView(View view) {
    }

    /**
     * The base versions of the playback queries report 0.0f; a subclass overrides them to report
     * real values.
     */
    public float getCurrentTime() {
        return 0.0f;
    }

    public float getDuration() {
        return 0.0f;
    }

    public void handleClick(View view) {
    }

    public void recordImpression() {
    }
}
