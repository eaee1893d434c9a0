package com.mobile.calleridarab.androidmvc.view.floatingbt;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A clans floating action button whose label, shown by its FloatingActionMenu, takes a typeface.
 */
public class FloatingActionButton extends com.github.clans.fab.FloatingActionButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing while no label is tagged on the button, e.g. before its menu has added one.
     */
    public void setLabelTextType(Typeface typeface) {
        TextView label = (TextView) getTag(com.github.clans.fab.R.id.fab_label);
        if (label != null) {
            label.setTypeface(typeface);
        }
    }
}
