package com.mobile.calleridarab.util;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows and logs them.
 */
public class DateUtil {

    /**
     * The phone's time zone is used, and the digits follow the phone's locale.
     */
    public static String formatDateTimeSeconds(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /**
     * The day, relative to today where that says more: "Today", "Yesterday", else the date.
     */
    public static String formatSmart(Date date) {
        // Because the unit is a day, spans under a day still read "Today" rather than hours ago.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.DAY_IN_MILLIS).toString();
    }

    public static String formatHourMinute(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    public static String format(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }

    /**
     * Locale.US keeps Western digits whatever the phone's language, so the text can be compared or
     * sent as is.
     */
    public static String formatIsoDateFromMillis(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
