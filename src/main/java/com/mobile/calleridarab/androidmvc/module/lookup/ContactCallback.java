/*
 * Callback contract that hands back one CallRecord from a number lookup.
 */
package com.mobile.calleridarab.androidmvc.module.lookup;

import com.mobile.calleridarab.bean.CallRecord;

public interface ContactCallback {
    void onLookedUp(CallRecord contact);
}
