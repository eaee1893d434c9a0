/*
 * Creates the Typeface from the application's assets on the first call and returns that same
 * object afterwards.
 */
package com.mobile.calleridarab.util;

import android.graphics.Typeface;

import com.mobile.calleridarab.ArabcilApplication;

/**
 * The app's font (assets/Roboto-Regular.ttf), loaded once.
 */
public class FontUtils {
    private static Typeface roboto;

    public static Typeface getRobotoTypeface() {
        if (roboto == null) {
            roboto = Typeface.createFromAsset(ArabcilApplication.getInstance().getAssets(), "Roboto-Regular.ttf");
        }
        return roboto;
    }
}
