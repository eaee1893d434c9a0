package com.mobile.calleridarab.ads;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mobile.calleridarab.R;

/**
 * Fills a native-ad layout (root UnifiedNativeAdView) with an ad. The layout's children have the
 * ids ad_headline, ad_body and ad_advertiser (TextViews), ad_call_to_action (a Button) and
 * ad_app_icon (an ImageView); any of them may be missing.
 */
public class NativeAdViewBinder {
    private NativeAdViewBinder() {
    }

    /** The ad's views stay clickable. */
    public static void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        populate(nativeAd, adView, true);
    }

    /** As populateNativeAdView, but none of the ad's views takes a click (a list row's ad). */
    public static void populateNonClickableAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        populate(nativeAd, adView, false);
    }

    private static void populate(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView, boolean clickable) {
        View headline = adView.findViewById(R.id.ad_headline);
        View body = adView.findViewById(R.id.ad_body);
        View callToAction = adView.findViewById(R.id.ad_call_to_action);
        View icon = adView.findViewById(R.id.ad_app_icon);
        View advertiser = adView.findViewById(R.id.ad_advertiser);

        // Each lookup may be null, and a null is registered as is.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        adView.setAdvertiserView(advertiser);

        setText(headline, nativeAd.getHeadline());
        setText(body, nativeAd.getBody());
        setText(callToAction, nativeAd.getCallToAction());
        // The ad gives no icon and no advertiser.
        if (icon != null) {
            icon.setVisibility(View.GONE);
        }
        if (advertiser != null) {
            advertiser.setVisibility(View.GONE);
        }

        if (!clickable) {
            // Missing views come through as null and are skipped by the loop.
            View[] views = {headline, body, callToAction, icon, advertiser};
            for (View view : views) {
                if (view != null) {
                    view.setClickable(false);
                    // Focus is removed as well as clicks, so no asset can be selected by key
                    // navigation either.
                    view.setFocusable(false);
                }
            }
        }

        // setNativeAd comes last, after every asset view has been registered and filled.
        adView.setNativeAd(nativeAd);
    }

    /** An asset the ad lacks hides its view. */
    private static void setText(View view, String text) {
        // A missing view or one that is not a TextView is left untouched. The Button still passes,
        // as a Button is a TextView.
        if (!(view instanceof TextView)) {
            return;
        }
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view).setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
