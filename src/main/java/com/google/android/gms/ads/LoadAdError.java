/*
 * Ad load error that adds a ResponseInfo to AdError, exposes it only while a Boolean flag is on,
 * and serializes both to JSON for toString.
 */
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.xs2;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoadAdError extends AdError {
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
    }

    /**
     * Returns the stored info only when xs2.e().c(z.n4) yields true; otherwise null, even if a
     * ResponseInfo was passed to the constructor.
     */
    public final ResponseInfo getResponseInfo() {
        com.google.android.gms.internal.ads.n<Boolean> flag = com.google.android.gms.internal.ads.z.n4;
        if (xs2.e().c(flag).booleanValue()) {
            return this.responseInfo;
        }
        return null;
    }

    @Override
    public final JSONObject e() throws JSONException {
        JSONObject json = super.e();
        ResponseInfo responseInfo = getResponseInfo();
        // A null info, whether never given or hidden by the flag, is written as the string "null".
        if (responseInfo == null) {
            json.put("Response Info", "null");
        } else {
            json.put("Response Info", responseInfo.d());
        }
        return json;
    }

    @Override
    public final String toString() {
        try {
            return e().toString(2);
        } catch (JSONException ignored) {
            return "Error forming toString output.";
        }
    }
}
