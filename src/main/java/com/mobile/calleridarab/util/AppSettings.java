package com.mobile.calleridarab.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.calleridarab.ArabcilApplication;

/**
 * The app's settings and state, kept in the prefs file "sharekey". Times are in ms unless said
 * otherwise.
 */
public class AppSettings {

    /**
     * Every setting shares this one private file, so renaming the file or a key loses the value
     * stored under it.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sharekey", Context.MODE_PRIVATE);
    }

    /**
     * The overloads choose the type from the default given. Reading a key as a type other than the
     * one it was stored as throws ClassCastException.
     */
    private static boolean get(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    private static void set(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so a
        // get that follows sees it.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static long get(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    private static void set(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    private static int get(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    private static void set(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * There is no String get overload; string settings read prefs directly, each with its own
     * default.
     */
    private static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // Language

    /**
     * The app's language code, as SwitchLanguageActivity offers them.
     */
    public static String getLanguage(Context context) {
        // "en" until a language has been set.
        return prefs(context).getString("language", "en");
    }

    public static void setLanguage(Context context, String language) {
        set(context, "language", language);
    }

    /**
     * Whether the language is still to be taken from the phone's, on the first start.
     */
    public static boolean isLanguageInitPending(Context context) {
        // True on a fresh install or after the app's data is cleared, so the phone's language is
        // taken once.
        return get(context, "language_init_pending", true);
    }

    public static void setLanguageInitPending(Context context, boolean pending) {
        set(context, "language_init_pending", pending);
    }

    // Start

    /**
     * True until the user first reaches the home screen: until then the app starts on the splash
     * screen's start button and the guide.
     */
    public static boolean isNewUser(Context context) {
        return get(context, "new_user", true);
    }

    /**
     * Writes the "new_user" key that isNewUser reads; false means the user has reached the home
     * screen.
     */
    public static void setLaunchFlag(Context context, boolean newUser) {
        set(context, "new_user", newUser);
    }

    /**
     * A time in ms, like the other times here.
     */
    public static void setGuideSnoozeUntil(Context context, long time) {
        set(context, "guide_snooze_until", time);
    }

    /**
     * The methods without a Context use the application's instance, so they can be called from
     * anywhere in the process.
     */
    public static boolean hasShownLoading() {
        return get(ArabcilApplication.getInstance(), "loading_shown", false);
    }

    public static void setLoadingShown(boolean shown) {
        set(ArabcilApplication.getInstance(), "loading_shown", shown);
    }

    /**
     * Notes when the splash screen last showed.
     */
    public static void saveLoadingState() {
        set(ArabcilApplication.getInstance(), "loading_time", System.currentTimeMillis());
    }

    public static boolean isGuideShown() {
        return get(ArabcilApplication.getInstance(), "guide_shown", false);
    }

    public static void setGuideShown(boolean shown) {
        set(ArabcilApplication.getInstance(), "guide_shown", shown);
    }

    /**
     * True the first time it is asked with this key, false afterwards.
     */
    public static boolean isFirstTime(String key) {
        Context context = ArabcilApplication.getInstance();
        // The key is stored with "first_" in front, so isFirstTime("run") would share "first_run"
        // with isFirstRun.
        boolean first = get(context, "first_" + key, true);
        set(context, "first_" + key, false);
        // The value is cleared before it is returned, so only the first caller sees true, even if
        // it ignores the result.
        return first;
    }

    public static boolean isHomeFirstShow(Context context) {
        return get(context, "home_first_show", true);
    }

    public static void setHomeFirstShow(Context context, boolean first) {
        set(context, "home_first_show", first);
    }

    /**
     * When the user last opened the home screen.
     */
    public static long getLastOpenTime(Context context) {
        // 0 means the home screen has never been opened.
        return get(context, "last_open_time", 0L);
    }

    public static void setLastOpenTime(Context context, long time) {
        set(context, "last_open_time", time);
    }

    /**
     * How the app was last opened ("3": from its own home screen).
     */
    public static void setEntryType(Context context, String type) {
        set(context, "entry_type", type);
    }

    /**
     * 0 means the time has never been set.
     */
    public static long getRatingTime(Context context) {
        return get(context, "rating_time", 0L);
    }

    public static void setRatingTime(Context context, long time) {
        set(context, "rating_time", time);
    }

    /**
     * Numbers the user reported as spam.
     */
    public static int getReportCount(Context context) {
        return get(context, "report_count", 0);
    }

    public static void setReportCount(Context context, int count) {
        set(context, "report_count", count);
    }

    // The call monitor

    /**
     * Whether the call monitor (MyService) runs.
     */
    public static boolean isCallMonitorOn(Context context) {
        // Off until the user turns it on.
        return get(context, "call_monitor_on", false);
    }

    public static void setCallMonitorOn(Context context, boolean on) {
        set(context, "call_monitor_on", on);
    }

    /**
     * The time of the newest call that the call monitor saw end; 0 before the first.
     */
    public static long getSavedCallLogTime(Context context) {
        return get(context, "saved_call_log_time", 0L);
    }

    public static void setSavedCallLogTime(Context context, long time) {
        set(context, "saved_call_log_time", time);
    }

    public static void setServiceAlive(Context context, boolean alive) {
        set(context, "service_alive", alive);
    }

    public static boolean isMissedCallSwitchEnabled(Context context) {
        return get(context, "missed_call_switch", false);
    }

    public static void setMissedCallSwitchEnabled(Context context, boolean enabled) {
        set(context, "missed_call_switch", enabled);
    }

    // Blocking

    public static boolean isBlockAllEnabled(Context context) {
        return get(context, "block_all", false);
    }

    public static void setBlockAllEnabled(Context context, boolean enabled) {
        set(context, "block_all", enabled);
    }

    /**
     * Blocks callers who are not in the contacts.
     */
    public static boolean isBlockStrangerEnabled(Context context) {
        return get(context, "block_stranger", false);
    }

    public static void setBlockStrangerEnabled(Context context, boolean enabled) {
        set(context, "block_stranger", enabled);
    }

    /**
     * Blocks callers who hide their number.
     */
    public static boolean isBlockPrivateEnabled(Context context) {
        return get(context, "block_private", false);
    }

    public static void setBlockPrivateEnabled(Context context, boolean enabled) {
        set(context, "block_private", enabled);
    }

    // Caller ID

    /**
     * Shows the caller card for callers in the contacts as well.
     */
    public static boolean isIdEqualsEnabled(Context context) {
        return get(context, "id_equals", true);
    }

    public static void setIdEqualsEnabled(Context context, boolean enabled) {
        set(context, "id_equals", enabled);
    }

    /**
     * Shows the caller card for incoming calls.
     */
    public static boolean isIdPresentEnabled(Context context) {
        return get(context, "id_present", true);
    }

    public static void setIdPresentEnabled(Context context, boolean enabled) {
        set(context, "id_present", enabled);
    }

    /**
     * Keeps the caller card on screen once the call is answered.
     */
    public static boolean isCallingIdifyEnabled(Context context) {
        return get(context, "calling_idify", true);
    }

    public static void setCallingIdifyEnabled(Context context, boolean enabled) {
        set(context, "calling_idify", enabled);
    }

    /**
     * The caller card's style: 0 default, 1 alternate.
     */
    public static int getCallerIdMode(Context context) {
        return get(context, "caller_id_mode", 0);
    }

    public static void setCallerIdMode(Context context, int mode) {
        set(context, "caller_id_mode", mode);
    }

    /**
     * The caller card's top (px); -1 until the user moved it.
     */
    public static int getFloatY(Context context) {
        // -1 means no saved position, so it must be checked before being used as a coordinate.
        return get(context, "float_y", -1);
    }

    public static void saveFloatY(Context context, int y) {
        set(context, "float_y", y);
    }

    /**
     * Whether no caller card has shown yet.
     */
    public static boolean isFirstRun(Context context) {
        // True on a fresh install, and again after the app's data is cleared.
        return get(context, "first_run", true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        set(context, "first_run", firstRun);
    }

    /**
     * Whether the last online search found a name or spam.
     */
    public static void setNumberFound(Context context, boolean found) {
        set(context, "number_found", found);
    }

    /**
     * Online searches that found a name or spam.
     */
    public static int getSearchCount(Context context) {
        // Starts at 0 and changes only through setSearchCount.
        return get(context, "search_count", 0);
    }

    public static void setSearchCount(Context context, int count) {
        set(context, "search_count", count);
    }

    /**
     * Whether the last number searched online is spam.
     */
    public static void setSpamFlag(Context context, boolean spam) {
        set(context, "spam_flag", spam);
    }

    // Settings

    public static boolean isVoiceEnabled(Context context) {
        return get(context, "voice", true);
    }

    public static void setVoiceEnabled(Context context, boolean enabled) {
        set(context, "voice", enabled);
    }

    /**
     * Whether the call monitor keeps its notification showing.
     */
    public static boolean isNotificationEnabled(Context context) {
        return get(context, "notification", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        set(context, "notification", enabled);
    }

    public static boolean isWhatsappIdentifyEnabled(Context context) {
        // Off by default, so NotificationService ignores WhatsApp calls until the user turns this
        // on.
        return get(context, "whatsapp_identify", false);
    }

    public static void setWhatsappIdentifyEnabled(Context context, boolean enabled) {
        set(context, "whatsapp_identify", enabled);
    }

    /**
     * When the app last asked the user to update it.
     */
    public static long getLastUpdateTime(Context context) {
        return get(context, "last_update_time", 0L);
    }

    public static void setLastUpdateTime(Context context, long time) {
        set(context, "last_update_time", time);
    }

    /**
     * When an outdated app first asked the user to update it.
     */
    public static long getFirstLaunchTime(Context context) {
        return get(context, "first_launch_time", 0L);
    }

    public static void setFirstLaunchTime(Context context, long time) {
        set(context, "first_launch_time", time);
    }

    // Server and offline data

    /**
     * Seconds that the phone's clock is ahead of the server's.
     */
    public static long getServerTimeOffset(Context context) {
        // In seconds, unlike the other times here, which are in ms.
        return get(context, "server_time_offset", 0L);
    }

    public static void setServerTimeOffset(Context context, long offset) {
        set(context, "server_time_offset", offset);
    }

    /**
     * Reported numbers the server knows for the saved country.
     */
    public static void setSpamCount(Context context, String count) {
        set(context, "spam_count", count);
    }

    /**
     * Whether the area codes of the saved country were fetched.
     */
    public static boolean isAreaCodeSaved(Context context) {
        return get(context, "area_code_saved", false);
    }

    public static void setAreaCodeSaved(Context context, boolean saved) {
        set(context, "area_code_saved", saved);
    }

    /**
     * Failed downloads of the offline data since the last one that worked.
     */
    public static int getDownloadFailedTimes(Context context) {
        // Starts at 0; the setter stores whatever count it is given.
        return get(context, "download_failed_times", 0);
    }

    public static void setDownloadFailedTimes(Context context, int times) {
        set(context, "download_failed_times", times);
    }

    /**
     * When the offline data is to be checked next; 0 is now.
     */
    public static long getNextCheckTime(Context context) {
        // The default of 0 is already past, so the first check is due at once.
        return get(context, "next_check_time", 0L);
    }

    public static void setNextCheckTime(Context context, long time) {
        set(context, "next_check_time", time);
    }

    /**
     * When the offline data was last updated.
     */
    public static long getUpdateTime(Context context) {
        return get(context, "offline_update_time", 0L);
    }

    // Reminders

    /**
     * Days between the app's reminders, as text.
     */
    public static String getPushDate(Context context) {
        // Stored as text, so callers must parse it; the default is three days.
        return prefs(context).getString("push_date", "3");
    }

    public static void setPushDate(Context context, String days) {
        set(context, "push_date", days);
    }

    /**
     * When the last reminder went out.
     */
    public static long getPushTime(Context context) {
        return get(context, "push_time", 0L);
    }

    public static void setPushTime(Context context, long time) {
        set(context, "push_time", time);
    }
    // No-disturb hours

    public static boolean isNoDisturbEnabled(Context context) {
        return get(context, "no_disturb", false);
    }

    public static void setNoDisturbEnabled(Context context, boolean enabled) {
        set(context, "no_disturb", enabled);
    }

    /**
     * Whether no-disturb keeps to the hours and days set, rather than all the time.
     */
    public static boolean isDisturbScheduled(Context context) {
        return get(context, "disturb_scheduled", false);
    }

    public static void setDisturbScheduled(Context context, boolean scheduled) {
        set(context, "disturb_scheduled", scheduled);
    }

    /**
     * The start of the hours, in minutes of the day.
     */
    public static int getDisturbFromTime(Context context) {
        // 22 * 60 = 1320, which is 22:00.
        return get(context, "disturb_from", 22 * 60);
    }

    public static void setDisturbFromTime(Context context, int minutes) {
        set(context, "disturb_from", minutes);
    }

    /**
     * The end of the hours, in minutes of the day.
     */
    public static int getDisturbToTime(Context context) {
        // 7 * 60 = 420, which is 07:00. It is earlier than the default start, so by default the
        // hours run from 22:00 to 07:00 the next day.
        return get(context, "disturb_to", 7 * 60);
    }

    public static void setDisturbToTime(Context context, int minutes) {
        set(context, "disturb_to", minutes);
    }

    /**
     * The days set, as Calendar's day numbers between commas (",1,2,").
     */
    public static String getDisturbWeekDays(Context context) {
        // Each day has a comma on both sides, so a test for ",1," matches day 1 alone. The default
        // holds all seven days (Sunday = 1 to Saturday = 7).
        return prefs(context).getString("disturb_week_days", ",1,2,3,4,5,6,7,");
    }

    public static void setDisturbWeekDays(Context context, String days) {
        set(context, "disturb_week_days", days);
    }

    public static boolean isDisturbAllowContacts(Context context) {
        // On by default, so callers in the contacts get through during the hours.
        return get(context, "disturb_allow_contacts", true);
    }

    public static void setDisturbAllowContacts(Context context, boolean allow) {
        set(context, "disturb_allow_contacts", allow);
    }

    public static boolean isDisturbAllowWhiteList(Context context) {
        // On by default, so numbers on the white list get through during the hours.
        return get(context, "disturb_allow_white_list", true);
    }

    public static void setDisturbAllowWhiteList(Context context, boolean allow) {
        set(context, "disturb_allow_white_list", allow);
    }

    /**
     * Lets a number through when it calls again within three minutes.
     */
    public static boolean isDisturbAllowRepeatCall(Context context) {
        // Off by default, so a repeat call is stopped like any other.
        return get(context, "disturb_allow_repeat", false);
    }

    public static void setDisturbAllowRepeatCall(Context context, boolean allow) {
        set(context, "disturb_allow_repeat", allow);
    }

    /**
     * How a call in the hours is stopped: 0 ends it, 1 silences it.
     */
    public static int getDisturbBlockMethod(Context context) {
        // 0 by default, so calls in the hours are ended rather than silenced.
        return get(context, "disturb_block_method", 0);
    }

    public static void setDisturbBlockMethod(Context context, int method) {
        set(context, "disturb_block_method", method);
    }
}
