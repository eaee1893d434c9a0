package com.mobile.calleridarab.androidmvc.controller.apphome;

import androidx.fragment.app.Fragment;

/**
 * A tab page that HomeActivity makes but doesn't show.
 */
public class MyFragment extends Fragment {
}
