package com.mobile.calleridarab.androidmvc.module.calllog;

import com.mobile.calleridarab.bean.CallLogBean;

import java.util.ArrayList;

/**
 * Gets the rows of a CallLogQueryTask query, one entry per call (an empty list when there are
 * none).
 */
public interface CallLogQueryCallback {
    /**
     * Runs only when the task has a callback; rows read before a failure are still passed.
     */
    void onQueryComplete(ArrayList<CallLogBean> callLogs);
}
