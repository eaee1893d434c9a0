/*
 * Inflates a layout and attaches it through the window manager as an overlay, keeping at most one
 * such view in the shared static overlayView. Each call detaches the previous overlay, applies
 * right-to-left direction when needed, and may be cancelled by CallerFloatWindow's flag. Any
 * exception is printed and yields null.
 */
package com.mobile.calleridarab.androidmvc.view.floatwindow;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mobile.calleridarab.util.AppUtils;

public abstract class OverlayManager {

    protected static final Object lock = new Object();

    public static ViewGroup overlayView = null;
    protected static ViewGroup showView(Context context, int layoutId, WindowManager.LayoutParams layoutParams) {
        try {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

            // Only one overlay is kept on screen at a time
            if (overlayView != null) {
                try {
                    windowManager.removeView(overlayView);
                    // Reset only when removal succeeds; if removeView throws, the stale reference
                    // stays until a later successful add replaces it.
                    overlayView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ViewGroup viewGroup = (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutId, null);

            // setLayoutDirection exists only from API 17, hence the version guard.
            if (AppUtils.isRtl(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                viewGroup.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            // A set flag cancels this one display and is consumed
            if (CallerFloatWindow.isFloatShowing){
                CallerFloatWindow.isFloatShowing = false;
                return null;
            }

            windowManager.addView(viewGroup, layoutParams);
            overlayView = viewGroup;
            return viewGroup;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
