package com.mobile.calleridarab.androidmvc.module.calllog;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.mobile.calleridarab.bean.CallLogBean;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * Queries the call log off the main thread (startQuery) and hands the rows, one entry per call
 * with its date and time written out, to a CallLogQueryCallback on the thread that made the task.
 */
public class CallLogQueryTask extends AsyncQueryHandler {

    private CallLogQueryCallback callback;

    public CallLogQueryTask(ContentResolver resolver, CallLogQueryCallback callback) {
        super(resolver);
        this.callback = callback;
    }

    /** A failed query (e.g. without the call-log permission) comes as a null cursor: no rows. */
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        ArrayList<CallLogBean> callLogs = new ArrayList<CallLogBean>();
        if (cursor != null) {
            try {
                // One formatter in the device's default locale is reused for every row: medium
                // date, short time.
                DateFormat dateFormat =
                        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
                // Rewinds before the loop so moveToNext starts at the first row, whatever position
                // the cursor arrives at.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    callLogs.add(CallLogLoader.readCall(cursor, dateFormat));
                }
            } catch (Exception e) {
                // A failing row ends the loop; rows read before it are kept and still delivered.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        // Without a callback the rows are read and then dropped.
        if (callback != null) {
            callback.onQueryComplete(callLogs);
        }
    }
}
