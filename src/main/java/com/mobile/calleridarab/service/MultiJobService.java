package com.mobile.calleridarab.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.mobile.calleridarab.androidmvc.module.OfflineDataUpdater;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;
import com.mobile.calleridarab.androidmvc.module.PushNotificationHelper;
import com.mobile.calleridarab.bean.Country;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;

/**
 * The app's periodic work, which the call monitor starts every few days: a reminder when the app
 * hasn't been opened for that long, else the push notification; and the offline-data check, when
 * it is due.
 */
public class MultiJobService extends Service {
    /**
     * 3 days in ms: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    private static final long REMINDER_AFTER = 3 * 24 * 60 * 60 * 1000L;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only one of the two shows in each run: the reminder takes the push's place.
        if (System.currentTimeMillis() - AppSettings.getLastOpenTime(this) > REMINDER_AFTER) {
            PushNotificationHelper.showReminderNotification(this);
        } else {
            PushNotificationHelper.showPushNotification(this);
        }
        if (System.currentTimeMillis() >= AppSettings.getNextCheckTime(this)) {
            checkOfflineData(this);
        }
        // Stops only if no later start came in meanwhile. START_NOT_STICKY means the service is
        // not restarted after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Asks the server whether there is newer offline data for the saved country, and installs it.
     */
    public static void checkOfflineData(Context context) {
        Country country = PhoneLookupHelper.loadSavedCountry(context);
        // ISO "EG/EGY" gives "eg", and no ISO gives "".
        String iso = country.getCountryIso() == null ? "" : country.getCountryIso().split("/")[0].toLowerCase();
        OfflineDataUpdater.startUpdate(context, String.valueOf(AppSettings.getUpdateTime(context)),
                country.getCountryCode(), "android", context.getPackageName(), AppUtils.getAppVersion(context), iso);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
