/*
 * Looks up the area code for a phone number off the main thread. load starts a task on AsyncTask's
 * shared thread pool, and the task asks CountryCodeDao for the matching prefix in the background.
 * The callback then gets the result on the main thread, or null when no prefix matches.
 */
package com.mobile.calleridarab.androidmvc.module.areacode;

import android.os.AsyncTask;

import com.mobile.calleridarab.androidmvc.module.contacts.CountryCodeDao;
import com.mobile.calleridarab.bean.AreaCode;

public class AreaCodeLoader {
    public static void load(String number, AreaCodeCallback callback) {
        new AreaCodeTask(number, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private static class AreaCodeTask extends AsyncTask<String, Void, AreaCode> {
        private AreaCodeCallback callback;
        private String number;

        AreaCodeTask(String number, AreaCodeCallback callback) {
            this.callback = callback;
            this.number = number;
        }

        @Override
        protected AreaCode doInBackground(String... strings) {
            AreaCode result = CountryCodeDao.getInstance().findByPrefix(number);
            return result;
        }

        @Override
        protected void onPostExecute(AreaCode areaCode) {
            super.onPostExecute(areaCode);
            callback.onResult(areaCode);
        }
    }

}
