package com.mobile.calleridarab.util;

import android.net.Uri;
import android.provider.CallLog;

/**
 * Where the dialer reads the system call log from.
 */
public class CallLogHelper {

    /**
     * Reading this needs the READ_CALL_LOG permission.
     */
    public static Uri getCallLogUri() {
        return CallLog.Calls.CONTENT_URI;
    }
}
