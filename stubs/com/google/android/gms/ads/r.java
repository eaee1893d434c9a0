// Stand-in for the AdMob SDK (not served), under its obfuscated name: only what the first
// commit's files under src/main/java/com/google/android/gms call. ResponseInfo.
package com.google.android.gms.ads;

import org.json.JSONObject;

public class r {
    public JSONObject d() {
        return new JSONObject();
    }
}
