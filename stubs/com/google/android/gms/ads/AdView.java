// Stand-in for the AdMob SDK (not served): AdView, the banner, as MissedCallActivity uses it.
// Loading shows a plain box of the ad size (light grey, with a small "Ad") and tells the listener
// onAdLoaded() on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    private final Runnable loaded = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && adListener != null) {
                adListener.onAdLoaded();
            }
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A load never ends in onAdFailedToLoad, unlike the SDK, whose banner loads can fail.
     */
    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (destroyed) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        TextView box = new TextView(getContext());
        box.setText("Ad");
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        box.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(box, new LayoutParams(Math.round(adSize.width * density),
                Math.round(adSize.height * density), Gravity.CENTER));
        mainHandler.removeCallbacks(loaded);
        mainHandler.post(loaded);
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacks(loaded);
        removeAllViews();
    }

    /** A plain box has nothing to pause. */
    public void pause() {
    }

    public void resume() {
    }
}
