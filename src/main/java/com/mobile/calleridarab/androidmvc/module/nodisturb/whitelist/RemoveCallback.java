package com.mobile.calleridarab.androidmvc.module.nodisturb.whitelist;

/**
 * Whether a change of the white list was made.
 */
public interface RemoveCallback {
    /**
     * Runs on the main thread; add also reports false when the number is already listed.
     */
    void onResult(boolean isSuccess);
}
