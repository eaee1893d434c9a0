package com.mobile.calleridarab.androidmvc.module.calllog;

import com.mobile.calleridarab.bean.CallLogBean;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * The recent calls of the blocker tab: the call log, newest first, one entry per call, with what
 * the lookup cache knows about each number. Read off the main thread, delivered on it.
 */
public class CallLogDataSource {

    public static void loadCallLogs(CallLogCallback callback) {
        read(callback);
    }

    /**
     * Reads the call log again, so calls made since the last load show. The previous list is not
     * needed for that: the new list replaces it.
     */
    public static void refreshCallLogs(CallLogCallback callback, ArrayList<CallLogBean> previous) {
        read(callback);
    }

    /** Without the call-log permission the callback gets an empty list. */
    private static void read(final CallLogCallback callback) {
        // A medium date with a short time, so each entry shows both the day and the hour.
        CallLogLoader.loadAll(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT),
                new CallLogListCallback() {
                    @Override
                    public void onListLoaded(ArrayList<CallLogBean> callLogs) {
                        // A null callback is allowed; the log is still read.
                        if (callback != null) {
                            callback.onCallLogsLoaded(callLogs);
                        }
                    }
                });
    }
}
