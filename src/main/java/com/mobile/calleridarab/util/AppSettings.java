package com.mobile.calleridarab.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and state, kept in the prefs file "sharekey".
 */
public class AppSettings {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sharekey", Context.MODE_PRIVATE);
    }

    public static boolean isLanguageInitPending(Context context) {
        return prefs(context).getBoolean("language_init_pending", true);
    }

    public static void setLanguageInitPending(Context context, boolean pending) {
        prefs(context).edit().putBoolean("language_init_pending", pending).apply();
    }

    public static void setLanguage(Context context, String language) {
        prefs(context).edit().putString("language", language).apply();
    }

    /**
     * Seconds that the phone's clock is ahead of the server's.
     */
    public static void setServerTimeOffset(Context context, long offset) {
        prefs(context).edit().putLong("server_time_offset", offset).apply();
    }
}
