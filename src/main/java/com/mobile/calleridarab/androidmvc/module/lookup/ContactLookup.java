/*
 * Looks up the stored contact record for a phone number off the main thread and reports it back.
 * lookup starts a task on the shared thread pool; the task queries SearchDatabase in the
 * background and hands the result, or null, to the ContactCallback on the main thread.
 */
package com.mobile.calleridarab.androidmvc.module.lookup;

import android.os.AsyncTask;

import com.mobile.calleridarab.androidmvc.module.contacts.SearchDatabase;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.util.Logger;

/**
 * 在后台按号码查找联系人信息
 */
public class ContactLookup {
    public static void lookup(String number, ContactCallback callback) {
        // THREAD_POOL_EXECUTOR lets several lookups run at once instead of queuing on AsyncTask's
        // serial executor.
        new ContactLookupTask(number, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class ContactLookupTask extends AsyncTask<String, Void, CallRecord> {
        private String number;
        private ContactCallback callback;
        private CallRecord contact;

        ContactLookupTask(String number, ContactCallback callback) {
            this.callback = callback;
            this.number = number;
        }

        @Override
        protected CallRecord doInBackground(String... params) {
            try {
                contact = SearchDatabase.getInstance().findByOldTelNumber(number);
                if (contact != null && Logger.debug) {
                    Logger.logError("searchNumber", "contacts:" + contact.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return contact;
        }

        @Override
        protected void onPostExecute(CallRecord contact) {
            super.onPostExecute(contact);
            // Runs on the main thread; the callback must be non-null.
            callback.onLookedUp(contact);
        }
    }
}
