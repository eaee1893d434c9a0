// Stand-in for com.android.boom.w (not served), the codec of the caller-ID protocol: en encodes a
// request field, de decodes a reply. Its real scheme is not in the code; this one is Base64 of the
// UTF-8 text, which the stand-in server (stubs/server) shares.
package com.android.boom;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class w {
    public static String en(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String de(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
