// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. AdError: a code, a message, a domain and a cause.
package com.google.android.gms.ads;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private final int a;
    private final String b;
    private final String c;
    private final a_2 d;

    public a_2(int code, String message, String domain, a_2 cause) {
        this.a = code;
        this.b = message;
        this.c = domain;
        this.d = cause;
    }

    public JSONObject e() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Code", a);
        json.put("Message", b);
        json.put("Domain", c);
        json.put("Cause", d == null ? "null" : d.e());
        return json;
    }
}
