package com.mobile.calleridarab.androidmvc.module.numberinfo;

/**
 * Receives the contact name for a number, or null.
 */
public interface NumberInfoCallback {
    void onResult(String info);
}
