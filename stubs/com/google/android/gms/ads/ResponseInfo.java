// Stand-in for the AdMob SDK (not served): ResponseInfo, as LoadAdError reads it.
package com.google.android.gms.ads;

import org.json.JSONObject;

public class ResponseInfo {
    public JSONObject d() {
        return new JSONObject();
    }
}
