package com.mobile.calleridarab.androidmvc.view.widget;

import com.rey.material.app.DialogFragment;

/**
 * The fragment that shows the dialog of a builder; the builder's hooks get it.
 */
public class SimpleDialogFragment extends DialogFragment {

    public static SimpleDialogFragment newInstance(DialogFragment.Builder builder) {
        SimpleDialogFragment fragment = new SimpleDialogFragment();
        // Sets the builder straight into the field; no arguments bundle is written.
        fragment.mBuilder = builder;
        return fragment;
    }
}
