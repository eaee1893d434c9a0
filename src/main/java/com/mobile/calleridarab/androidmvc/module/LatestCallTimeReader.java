package com.mobile.calleridarab.androidmvc.module;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.mobile.calleridarab.util.AppExecutors;

/**
 * Reads the time of the newest call in the phone's call log, off the main thread.
 */
public class LatestCallTimeReader {

    /**
     * The callback gets the time in ms, or 0 when there is no call or no access; on a background
     * thread.
     */
    public static void queryLatestCallTime(final Context context, final TimeCallback callback) {
        AppExecutors.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                long time = 0;
                try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[]{CallLog.Calls.DATE}, null, null, CallLog.Calls.DEFAULT_SORT_ORDER)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        time = cursor.getLong(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs on every path, failure included, so the callback always gets exactly
                // one call.
                callback.onTimeReceived(time);
            }
        });
    }
}
