package com.mobile.calleridarab.androidmvc.view.widget;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A rey material dialog (with an optional message) that also takes its two action colours and one
 * typeface at once.
 */
public class Dialog extends com.rey.material.app.SimpleDialog {

    public Dialog(Context context, int style) {
        super(context, style);
    }

    /**
     * The text colours of the positive and of the negative action.
     */
    public Dialog setColors(int positive, int negative) {
        // Returns this, so the call chains with the dialog's other setters.
        positiveActionTextColor(positive);
        negativeActionTextColor(negative);
        return this;
    }

    /**
     * The typeface of the title and of the actions.
     */
    public Dialog setTypeface(Typeface typeface) {
        // Sets the title and all three actions to one typeface; the message is left as it is.
        mTitle.setTypeface(typeface);
        mPositiveAction.setTypeface(typeface);
        mNegativeAction.setTypeface(typeface);
        mNeutralAction.setTypeface(typeface);
        return this;
    }
}
