package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.xs2;

import org.json.JSONException;
import org.json.JSONObject;

public final class m extends a_2 {
    private final r e;

    public m(int i, String str, String str2, a_2 cause, r responseInfo) {
        super(i, str, str2, cause);
        this.e = responseInfo;
    }

    public final r f() {
        com.google.android.gms.internal.ads.n<Boolean> flag = com.google.android.gms.internal.ads.z.n4;
        if (xs2.e().c(flag).booleanValue()) {
            return this.e;
        }
        return null;
    }

    @Override
    public final JSONObject e() throws JSONException {
        JSONObject json = super.e();
        r responseInfo = f();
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
