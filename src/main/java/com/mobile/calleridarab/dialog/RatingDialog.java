/*
 * Shows the rating prompt. Opening it already moves the stored rating time a week ahead. "Later"
 * only closes it, while "rate" stores Long.MAX_VALUE before trying the store.
 */
package com.mobile.calleridarab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;

/**
 * Asks the user to rate the app in the store: once rated it never asks again; "later" asks again
 * in a week.
 */
public class RatingDialog extends Dialog {
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the L keeps the product in long arithmetic.
     */
    private static final long WEEK = 7 * 24 * 60 * 60 * 1000L;

    public RatingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        // Saved on every showing, before any button, so closing the dialog by any other means
        // still leaves the time a week out.
        AppSettings.setRatingTime(getContext(), System.currentTimeMillis() + WEEK);
        findViewById(R.id.rating_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.rating_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Long.MAX_VALUE is a time the clock never reaches.
                AppSettings.setRatingTime(getContext(), Long.MAX_VALUE);
                dismiss();
                // The time is saved and the dialog closed before this attempt, so an exception
                // from opening the store is only logged.
                try {
                    AppUtils.openMarket(getContext(), getContext().getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
