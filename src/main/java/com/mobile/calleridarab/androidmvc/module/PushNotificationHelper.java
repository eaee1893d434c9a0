/*
 * Static helpers for background work: two notifications that open HomeActivity, a timer check that
 * starts MultiJobService at most once per three-day period, and an off-thread save of a
 * blocked-call record. On Android O and later both notifications go to the same channel id. They
 * use fixed notification ids 66 and 3, so one never replaces the other in the shade.
 * startServiceIfDue keeps its state in AppSettings as a period string plus the time of the last
 * start, and rewrites both whenever it starts the service.
 */
package com.mobile.calleridarab.androidmvc.module;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockCallDao;
import com.mobile.calleridarab.bean.BlockCall;
import com.mobile.calleridarab.service.MultiJobService;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.DateUtil;
import com.mobile.calleridarab.util.Logger;

/**
 * Push message related processing class
 */
public class PushNotificationHelper {

    /**
     * Push notification
     */
    public static void showPushNotification(Context context) {
        com.flurry.android.FlurryAgent.logEvent("push_time");
        if (Logger.debug) {
            Logger.logError("wakeapp", "push展示");
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, HomeActivity.class);
        // Only this notification's intent carries launchapp set to true. The reminder's intent has
        // no extras.
        intent.putExtra("launchapp", true);
        // Request code 1 is this notification's own; the reminder takes 3, so neither replaces
        // the other's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // On O and later the constructor's channel id is replaced by setChannelId below, but only
        // when a NotificationManager was returned. Otherwise the builder keeps the constructor
        // value.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "KS Caller ID");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists reuses that channel, so running this on
            // every call does not add more channels.
            NotificationChannel chan1 = new NotificationChannel("com.mobile.calleridarab_notfication_N", "KS Caller ID", NotificationManager.IMPORTANCE_DEFAULT);
            if (manager != null) {
                manager.createNotificationChannel(chan1);
                builder.setChannelId("com.mobile.calleridarab_notfication_N");
            }
        }

        builder.setContentTitle(context.getResources().getString(R.string.text_check_sms_view_title));
        builder.setContentIntent(pendingIntent);
        builder.setTicker("KS Caller ID");
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_DEFAULT);
        builder.setOngoing(false);
        // DEFAULT_ALL turns on the default sound, vibration and lights. The reminder notification
        // sets no defaults.
        builder.setDefaults(Notification.DEFAULT_ALL);
        // Auto-cancel removes the notification once it is tapped, and setOngoing(false) lets the
        // user swipe it away.
        builder.setAutoCancel(true);
        try {
            // Both branches set the same small icon. Below Lollipop the same image is also decoded
            // as the large icon. Any exception is printed and skipped, so the notification is
            // still built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.er);
            } else {
                builder.setSmallIcon(R.mipmap.er);
                builder.setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(), R.mipmap.er));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Notification mNotification = builder.build();
        // The id is fixed at 66, so a new push replaces the previous one instead of stacking.
        manager.notify(66, mNotification);

    }

    /**
     * Show reminder notifications
     */
    public static void showReminderNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, HomeActivity.class);
        // With FLAG_UPDATE_CURRENT, a later call with request code 3 updates the existing
        // PendingIntent's extras rather than creating a second one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 3, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "KS Caller ID");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan1 = new NotificationChannel("com.mobile.calleridarab_notfication_N", "KS Caller ID", NotificationManager.IMPORTANCE_DEFAULT);
            if (manager != null) {
                manager.createNotificationChannel(chan1);
                builder.setChannelId("com.mobile.calleridarab_notfication_N");
            }
        }
        builder.setContentTitle(context.getResources().getString(R.string.text_sms_reminder2));
        builder.setContentIntent(pendingIntent);
        builder.setTicker(context.getResources().getString(R.string.reminder_ticker));
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(androidx.core.app.NotificationCompat.PRIORITY_DEFAULT);
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.mipmap.er);
            } else {
                builder.setSmallIcon(R.mipmap.er);
                builder.setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(), R.mipmap.er));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Notification mNotification = builder.build();
        // Fixed id 3, so repeated reminders replace each other. Notification ids and request codes
        // are separate, so this does not interact with request code 3 above.
        manager.notify(3, mNotification);
    }



    /**
     * Starts the job service when three days have passed since the last run
     */
    public static void startServiceIfDue(Context context) {
        // Below API 21 the method returns without reading any settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String date = AppSettings.getPushDate(context);
            long lastDate = AppSettings.getPushTime(context);
            if (Logger.debug) {
                Logger.logError("wakeapp", "date:" + date + " ,time:" + DateUtil.formatDateTimeSeconds(lastDate));
            }
            // Only the stored period "3" is handled. Any other string skips the check entirely.
            switch (date) {
                case "3":
                    // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. Example: a last start at
                    // 1,000,000,000 and now 1,259,200,001 give a gap of 259,200,001, which is
                    // larger, so the service starts. At a gap of exactly 259,200,000 it does not.
                    if (System.currentTimeMillis() - lastDate > 3 * 24 * 60 * 60 * 1000L) {
                        if (Logger.debug) {
                            Logger.logError("wakeapp", "date:" + date + " show");
                        }
                        Intent intentService = new Intent(context, MultiJobService.class);
                        context.startService(intentService);
                        // Saving the current time restarts the three-day window. Rewriting "3"
                        // keeps the next check on the same branch.
                        AppSettings.setPushTime(context, System.currentTimeMillis());
                        AppSettings.setPushDate(context, "3");
                    } else {
                        if (Logger.debug) {
                            Logger.logError("wakeapp", "小于3天");
                        }
                    }
                    break;
            }

        }
    }


    /**
     * Wraps the number and time in a BlockCall and saves it on a new thread, so the caller returns
     * at once and gets no result. Every call creates its own thread. Any exception from the DAO is
     * printed and dropped.
     */
    public static void saveCallRecord(final String number, final long time) {
        new Thread() {
            public void run() {
                super.run();
                try {
                    BlockCall blockCall = new BlockCall();
                    blockCall.setNumber(number);
                    blockCall.setTime(time);
                    BlockCallDao.getInstance().save(blockCall);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
