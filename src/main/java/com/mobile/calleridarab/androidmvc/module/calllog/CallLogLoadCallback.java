package com.mobile.calleridarab.androidmvc.module.calllog;

import com.mobile.calleridarab.bean.CallLogBean;

import java.util.List;

/**
 * Gets the result of CallLogLoader.load: the call-log entries filled in from the lookup cache, and
 * one entry per contact phone number for the keypad search.
 */
public interface CallLogLoadCallback {
    /**
     * callLogs is the caller's list, filled in place; contacts is always a new list.
     */
    void onLoad(List<CallLogBean> callLogs, List<CallLogBean> contacts);
}
