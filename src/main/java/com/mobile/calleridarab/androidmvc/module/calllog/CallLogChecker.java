/*
 * Checks the device call log for a number off the main thread. check starts a task on AsyncTask's
 * thread pool. The task runs one query for the newest entry's type and duration and, on API 21 and
 * later, a second query for a cached formatted number. Both the flag and that number reach the
 * callback on the main thread; the number waits in a field between doInBackground and
 * onPostExecute.
 */
package com.mobile.calleridarab.androidmvc.module.calllog;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CallLog;

public class CallLogChecker {
    public static void check(Context context, String number, CallCheckCallback callback) {
        new CallLogTask(context, number, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reports whether the newest call log entry for an exact number match was missed, rejected,
     * or incoming with zero duration.
     */
    private static class CallLogTask extends AsyncTask<String, Void, Boolean> {
        private CallCheckCallback callback;
        private String number;
        private Context context;
        private String formattedNumber;

        CallLogTask(Context context, String number, CallCheckCallback callback) {
            this.callback = callback;
            this.number = number;
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            ContentResolver resolver = context.getContentResolver();
            String[] projection = {
                    CallLog.Calls.NUMBER,
                    CallLog.Calls.TYPE,
                    CallLog.Calls.DURATION
            };

            // Exact text match on the stored number, so the same number logged in another format
            // is not found.
            String selection = CallLog.Calls.NUMBER + "=?";
            String[] selectionArgs = {
                    number
            };
            // The default sort order lists the newest calls first, so row 0 is the most recent
            // call.
            String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;//按时间排序

            Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            boolean result = false;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                cursor.moveToPosition(0);
                int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                String duaration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                // Duration is read as text, so only the exact string "0" marks an incoming call as
                // unanswered; e.g. INCOMING with duration "0" gives true, with "12" gives false.
                if (type == CallLog.Calls.REJECTED_TYPE || type == CallLog.Calls.MISSED_TYPE || (type == CallLog.Calls.INCOMING_TYPE && duaration != null && "0".equals(duaration))) {
                    result = true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }

            // CACHED_FORMATTED_NUMBER exists only from API 21; on older devices formattedNumber
            // stays null.
            if (Build.VERSION.SDK_INT >= 21) {
                String[] projection2 = {
                        CallLog.Calls.CACHED_FORMATTED_NUMBER
                };
                Cursor cursor2 = resolver.query(CallLog.Calls.CONTENT_URI, projection2, selection, selectionArgs, sortOrder);
                if (cursor2 != null && cursor2.getCount() > 0) {
                    cursor2.moveToFirst();
                    // Walks the matches newest first and stops at the first non-empty formatted
                    // number; if every row is empty, the field keeps the last row's value, null or
                    // empty.
                    for (int i = 0; i < cursor2.getCount(); i++) {
                        cursor2.moveToPosition(i);
                        formattedNumber = cursor2.getString(cursor2.getColumnIndex(CallLog.Calls.CACHED_FORMATTED_NUMBER));
                        if (formattedNumber == null || "".equals(formattedNumber)) {
                            continue;
                        } else {
                            break;
                        }
                    }

                }
                if (cursor2 != null) {
                    cursor2.close();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // formattedNumber was written in doInBackground; AsyncTask makes that write visible
            // here.
            callback.onResult(result, formattedNumber);
        }
    }
}
