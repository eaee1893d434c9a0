package com.mobile.calleridarab.androidmvc.module.nodisturb.whitelist;

import com.mobile.calleridarab.bean.DisturbWhiteNumber;

import java.util.ArrayList;

/**
 * The white list, newest first; null when it can't be read.
 */
public interface WhiteListLoadCallback {
    /**
     * Runs on the main thread with a new copy of the stored list.
     */
    void onLoaded(ArrayList<DisturbWhiteNumber> list);
}
