/*
 * Callback that receives whether a call counts as unanswered, plus its formatted number.
 */
package com.mobile.calleridarab.androidmvc.module.calllog;

public interface CallCheckCallback {
    void onResult(boolean result, String formatNumber);
}
