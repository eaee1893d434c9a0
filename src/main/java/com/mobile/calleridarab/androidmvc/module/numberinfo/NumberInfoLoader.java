/*
 * Fetches what the offline data holds for a number on AsyncTask's thread pool and hands it to the
 * callback on the main thread. When a record is found and contacts permission is granted, a
 * contact name found for the number replaces the record's name. Otherwise the record is passed on
 * as stored.
 */
package com.mobile.calleridarab.androidmvc.module.numberinfo;

import android.content.Context;
import android.os.AsyncTask;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.contacts.OfflineDataDatabase;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.permission.PermissionUtils;
import com.mobile.calleridarab.util.AppUtils;

public class NumberInfoLoader {
    /**
     * Each call starts a separate task on a shared pool, so results may arrive out of call order.
     */
    public static void load(Context context, String number, NumberInfoCallback callback) {
        new NumberInfoTask(number, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class NumberInfoTask extends AsyncTask<String, Void, CallRecord> {
        private String number;
        private NumberInfoCallback callback;

        NumberInfoTask(String number, NumberInfoCallback callback) {
            this.number = number;
            this.callback = callback;
        }

        @Override
        protected CallRecord doInBackground(String... strings) {
            // The same number is passed as both search arguments.
            CallRecord result = OfflineDataDatabase.getInstance().searchOfflineData(number, number);
            // Without contacts permission no contact query is made.
            if (result != null && PermissionUtils.hasContactsPermission(ArabcilApplication.getInstance())) {
                String name = AppUtils.getContactName(ArabcilApplication.getInstance(), number);
                if (name != null) {
                    result.setName(name);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(CallRecord info) {
            super.onPostExecute(info);
            // Runs on the main thread; info is null when the offline data doesn't hold the number.
            callback.onInfoReceived(info);
        }
    }
}
