package com.mobile.calleridarab.androidmvc.module.numberinfo;

import com.mobile.calleridarab.bean.CallRecord;

/**
 * Receives what the offline data holds for a number, with its contact name, or null.
 */
public interface NumberInfoCallback {
    void onInfoReceived(CallRecord info);
}
