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
    public static long getServerTimeOffset(Context context) {
        return prefs(context).getLong("server_time_offset", 0);
    }

    public static void setSpamCount(Context context, String count) {
        prefs(context).edit().putString("spam_count", count).apply();
    }

    public static void setAreaCodeSaved(Context context, boolean saved) {
        prefs(context).edit().putBoolean("area_code_saved", saved).apply();
    }

    /**
     * Failed downloads of the offline data since the last one that worked.
     */
    public static int getDownloadFailedTimes(Context context) {
        return prefs(context).getInt("download_failed_times", 0);
    }

    public static void setDownloadFailedTimes(Context context, int times) {
        prefs(context).edit().putInt("download_failed_times", times).apply();
    }

    /**
     * When the offline data is to be checked next (ms); 0 is now.
     */
    public static void setNextCheckTime(Context context, long time) {
        prefs(context).edit().putLong("next_check_time", time).apply();
    }

    /**
     * When the offline data was last updated (ms).
     */
    public static long getUpdateTime(Context context) {
        return prefs(context).getLong("offline_update_time", 0);
    }
}
