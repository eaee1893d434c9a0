package com.mobile.calleridarab.androidmvc.module.calllog;

import com.mobile.calleridarab.bean.CallLogBean;

import java.util.HashMap;
import java.util.List;

/**
 * Gets the dialer's grouped call log from CallLogLoader.query: the entries, their tempIds in list
 * order, and the number of calls behind each tempId.
 */
public interface CallLogCursorCallback {
    /**
     * These are the collections given to query, or new ones where null was given; never null.
     */
    void onCursorLoaded(List<CallLogBean> callLogs, List<String> keys, HashMap<String, Integer> counts);
}
