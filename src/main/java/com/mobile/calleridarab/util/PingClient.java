/*
 * sendPing queues one request on the app's shared executor, which posts device, uid and app
 * version as a form and reports the outcome through the callback set beforehand.
 */
package com.mobile.calleridarab.util;

import android.content.Context;

import com.mobile.calleridarab.androidmvc.module.FormPoster;
import com.mobile.calleridarab.bean.UpdateInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks the server which app versions it supports. The callback runs on a background thread.
 */
public class PingClient {

    public interface PingCallback {
        void onUpdateAvailable(UpdateInfo info);

        void onPingFailed();
    }

    /**
     * Read when the queued task runs, not when sendPing is called, so it must be set by then.
     */
    private PingCallback callback;

    public void setCallback(PingCallback callback) {
        this.callback = callback;
    }

    public void sendPing(final Context context) {
        AppExecutors.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("device", AppUtils.getDevice());
                    params.put("uid", AppUtils.getUid(context));
                    params.put("app_version", AppUtils.getAppVersion(context));
                    JSONObject result = new JSONObject(FormPoster.post("https://app.backend.example/api/v1/ping.php", params));
                    // Only status 1 counts as success, and url and min_version are then required
                    // because getString throws when either is missing.
                    if (result.getInt("status") == 1) {
                        callback.onUpdateAvailable(new UpdateInfo(result.getString("url"), result.getString("min_version")));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on any other status and after any exception, including one thrown from
                // onUpdateAvailable itself, since that call is inside the try.
                callback.onPingFailed();
            }
        });
    }
}
