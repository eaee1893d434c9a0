package com.mobile.calleridarab.androidmvc.module;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

import okhttp3.Response;

/**
 * Posts a form on the app's HTTP client and gives the reply's body, or null when the request
 * fails.
 */
public class FormPoster {

    public static String post(String url, HashMap<String, String> params) {
        // Try-with-resources closes the response, and with it the body, on every path.
        try (Response response = OkHttpUtils.post().url(url).params(params).build().execute()) {
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both a non-2xx status and any exception give null.
        return null;
    }
}
