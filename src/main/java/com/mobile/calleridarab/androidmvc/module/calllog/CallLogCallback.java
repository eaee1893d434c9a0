package com.mobile.calleridarab.androidmvc.module.calllog;

import com.mobile.calleridarab.bean.CallLogBean;

import java.util.ArrayList;

/**
 * Gets the recent calls from CallLogDataSource, one entry per call, on the main thread.
 */
public interface CallLogCallback {
    /**
     * callLogs is empty, not null, when the log can't be read.
     */
    void onCallLogsLoaded(ArrayList<CallLogBean> callLogs);
}
