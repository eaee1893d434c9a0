/*
 * Sends a phone number to a remote search endpoint in the background and returns the raw response
 * text. search starts one task per call on the shared thread pool. The task gathers device and app
 * identifiers and builds a form. It posts the form through FormPoster and passes the response
 * string, or null on any failure, to the callback on the main thread.
 */
package com.mobile.calleridarab.androidmvc.module.search;

import android.os.AsyncTask;

import com.android.boom.w;
import com.flurry.android.FlurryAgent;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;
import com.mobile.calleridarab.androidmvc.module.StringCallback;
import com.mobile.calleridarab.androidmvc.module.FormPoster;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.Logger;

import java.util.HashMap;

public class NumberSearch {

    /**
     * callStatus and isContacts are sent unchanged as the cid and is_contacts form fields.
     */
    public static void search(String number, int callStatus, int isContacts, StringCallback responseCallback) {
        NumberSearchTask numberSearchTask = new NumberSearchTask(number, callStatus, isContacts,
                responseCallback);
        numberSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class NumberSearchTask extends AsyncTask<String, Void, String> {
        private StringCallback callback;
        private String number;
        private int callStatus;
        private int isContacts;

        NumberSearchTask(String number, int callStatus, int isContacts, StringCallback callback) {
            this.callback = callback;
            this.number = number;
            this.callStatus = callStatus;
            this.isContacts = isContacts;
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays null on every early exit and on any exception, so null is the only failure
            // signal the callback sees.
            String response = null;
            try {
                String uid = AppUtils.getUid(ArabcilApplication.getInstance());
                String version = AppUtils.getAppVersion(ArabcilApplication.getInstance());
                String default_cc = PhoneLookupHelper.loadSavedCountry(ArabcilApplication.getInstance()).getCountryCode();
                String stamp = AppUtils.getStamp(ArabcilApplication.getInstance(), number);
                // All five values must be non-null and non-empty; if one is missing, the task
                // returns null without any network call or analytics event.
                if (number == null || "".equals(number)
                        || uid == null || "".equals(uid)
                        || version == null || "".equals(version)
                        || default_cc == null || "".equals(default_cc)
                        || stamp == null || "".equals(stamp)) {
                    return response;
                }
                HashMap<String, String> params1 = new HashMap<>();
                // Only the number goes through w.en; the other fields are sent as plain strings.
                params1.put("tel_number", w.en(number));
                params1.put("device", AppUtils.getDevice());
                params1.put("uid", uid);
                params1.put("app_version", version);
                params1.put("default_cc", default_cc);
                // Both default_cc and cc carry the same saved country code.
                params1.put("cc", default_cc);
                params1.put("stamp", stamp);
                params1.put("cid", String.valueOf(callStatus));
                params1.put("is_contacts", String.valueOf(isContacts));
                // Debug-only dump; it shows the number before encoding.
                if (Logger.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("所有参数：").append("number:").append(number).append("\n")
                            .append("device:").append("android").append("\n")
                            .append("uid:").append(uid).append("\n")
                            .append("version:").append(version).append("\n")
                            .append("default_cc:").append(default_cc).append("\n")
                            .append("stamp:").append(stamp).append("\n")
                            .append("call_status:").append(callStatus).append("\n")
                            .append("is_contacts:").append(isContacts).append("\n");
                    Logger.logError("searchNumber", sb.toString());
                }
                // The analytics event is logged before the post, so it is counted even when the
                // request then fails.
                FlurryAgent.logEvent("unknown_incoming_search");
                // A post that throws lands in the catch below and leaves response null.
                response = FormPoster.post("https://search.example/api/v1/sea.php", params1);
                if (Logger.debug) {
                    Logger.logError("searchNumber", "response:" + response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Delivered on the main thread, so the callback may touch views directly.
            callback.onStringReceived(s);
        }
    }
}
