/*
 * LinearLayout that can be switched to withhold touch events from its children. setBlocked sets
 * the flag that onInterceptTouchEvent returns.
 */
package com.mobile.calleridarab.androidmvc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class BlockLinearLayout extends LinearLayout {
    private boolean blocked = false;

    public BlockLinearLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // True claims each gesture for this layout before any child receives it.
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public BlockLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
