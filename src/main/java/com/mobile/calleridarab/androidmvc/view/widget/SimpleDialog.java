/*
 * Adapts rey's SimpleDialog.Builder to this package's types. onBuild makes this package's
 * SimpleDialog instead of rey's, copying the message and an optional typeface. Each hook inherited
 * from rey is overridden to cast its argument and forward to an overload that takes the narrower
 * type. Subclasses override those overloads, and the two click overloads dismiss by default.
 */
package com.mobile.calleridarab.androidmvc.view.widget;

import android.content.Context;
import android.graphics.Typeface;

import com.rey.material.app.DialogFragment;

/**
 * The dialog of a SimpleDialog.Builder: its hooks get this package's Dialog and
 * SimpleDialogFragment, and it takes a typeface.
 */
public class SimpleDialog extends Dialog {

    public SimpleDialog(Context context, int style) {
        super(context, style);
    }

    public static class Builder extends com.rey.material.app.SimpleDialog.Builder {
        private Typeface typeface;

        public Builder(int styleId) {
            super(styleId);
        }

        /**
         * Returns the builder for chaining; a null typeface leaves the theme's fonts, since
         * onBuild then skips it.
         */
        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        @Override
        protected com.rey.material.app.Dialog onBuild(Context context, int style) {
            // The casts below hold only when the dialog comes from here and is shown in a
            // SimpleDialogFragment; any other DialogFragment would throw ClassCastException.
            SimpleDialog dialog = new SimpleDialog(context, style);
            if (mMessage != null) {
                dialog.message(mMessage);
            }
            if (typeface != null) {
                dialog.setTypeface(typeface);
            }
            return dialog;
        }

        @Override
        protected void onBuildDone(com.rey.material.app.Dialog dialog) {
            onBuildDone((Dialog) dialog);
        }

        /**
         * Empty by default; subclasses adjust the built dialog here.
         */
        protected void onBuildDone(Dialog dialog) {
        }

        @Override
        public void onPositiveActionClicked(DialogFragment fragment) {
            onPositiveActionClicked((SimpleDialogFragment) fragment);
        }

        public void onPositiveActionClicked(SimpleDialogFragment fragment) {
            fragment.dismiss();
        }

        @Override
        public void onNegativeActionClicked(DialogFragment fragment) {
            onNegativeActionClicked((SimpleDialogFragment) fragment);
        }

        public void onNegativeActionClicked(SimpleDialogFragment fragment) {
            fragment.dismiss();
        }
    }
}
