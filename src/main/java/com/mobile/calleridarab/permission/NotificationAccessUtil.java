package com.mobile.calleridarab.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.mobile.calleridarab.androidmvc.controller.GuideNotifiPerActivity;

/**
 * The app's notification access (its notification listener): what it needs to end calls on
 * Android 8.0 and 8.1 and to follow WhatsApp calls.
 */
public class NotificationAccessUtil {

    public static boolean hasNotificationAccess(Context context) {
        // True only when the system lists this package among the enabled notification listeners.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Opens the system's notification access settings, with the app's guide to them on top.
     */
    public static void openNotificationSettings(final Context context) {
        Intent settings = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        // NEW_TASK lets any context start the settings, not only an activity.
        settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settings);
        // The guide opens 500 ms later so that it lands on top of the settings screen.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent guide = new Intent(context, GuideNotifiPerActivity.class);
                guide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(guide);
            }
        }, 500);
    }
}
