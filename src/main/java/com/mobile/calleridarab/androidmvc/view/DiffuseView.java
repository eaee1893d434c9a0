package com.mobile.calleridarab.androidmvc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.skyfishjy.library.RippleBackground;

/**
 * The splash screen's rings that spread out from its middle.
 */
public class DiffuseView extends RippleBackground {

    /**
     * Only the XML-inflation constructor exists, so this view comes from a layout.
     */
    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        startRippleAnimation();
    }

    public void stop() {
        stopRippleAnimation();
    }
}
