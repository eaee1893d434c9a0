package com.mobile.calleridarab.androidmvc.module.calllog;

import com.mobile.calleridarab.bean.CallLogBean;

import java.util.ArrayList;

/**
 * Gets the whole call log from CallLogLoader.loadAll, one entry per call, on the main thread.
 */
public interface CallLogListCallback {
    /**
     * Never null; empty without the call-log permission.
     */
    void onListLoaded(ArrayList<CallLogBean> callLogs);
}
