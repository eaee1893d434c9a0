package com.mobile.calleridarab.androidmvc.module.numberinfo;

import android.os.AsyncTask;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.permission.PermissionUtils;
import com.mobile.calleridarab.util.AppUtils;

public class NumberInfoLoader {
    public static void load(String number, NumberInfoCallback callback) {
        new NumberInfoTask(number, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class NumberInfoTask extends AsyncTask<String, Void, String> {
        private String number;
        private NumberInfoCallback callback;

        NumberInfoTask(String number, NumberInfoCallback callback) {
            this.number = number;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            // Without contacts permission the result stays null and no contact query is made.
            if (PermissionUtils.hasContactsPermission(ArabcilApplication.getInstance())) {
                result = AppUtils.getContactName(ArabcilApplication.getInstance(), number);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String name) {
            super.onPostExecute(name);
            // Runs on the main thread; name is null when there is no permission or no matching
            // contact.
            callback.onResult(name);
        }
    }
}
