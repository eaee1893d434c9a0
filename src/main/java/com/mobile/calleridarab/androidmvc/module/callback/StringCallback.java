/*
 * Callback contract that delivers a single String result to its caller.
 */
package com.mobile.calleridarab.androidmvc.module.callback;

public interface StringCallback {
    void onResult(String value);
}
