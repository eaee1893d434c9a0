/*
 * Runs as a foreground service that listens to the system's phone-state broadcast and tracks the
 * previous state in lastState. On RINGING, onRinging decides between block, no-disturb and caller
 * card, and records the call in the ringing fields. On IDLE, those fields are read back to tell a
 * missed call, which goes to onMissed. Every call end also schedules a read of the newest call-log
 * time. The offline-data and notification-switch receivers only run other code on demand.
 */
package com.mobile.calleridarab.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.androidmvc.controller.setting.MysettingsActivity;
import com.mobile.calleridarab.androidmvc.module.MissedCallLoader;
import com.mobile.calleridarab.androidmvc.module.PushNotificationHelper;
import com.mobile.calleridarab.androidmvc.module.TimeCallback;
import com.mobile.calleridarab.androidmvc.module.LatestCallTimeReader;
import com.mobile.calleridarab.androidmvc.module.calllog.CallCheckCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogChecker;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.androidmvc.module.contacts.disturb.DisturbWhiteDatabase;
import com.mobile.calleridarab.androidmvc.view.floatwindow.CallerFloatWindow;
import com.mobile.calleridarab.bean.BlockRecord;
import com.mobile.calleridarab.permission.PermissionUtils;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;

import java.util.Calendar;

/**
 * The call monitor. It runs in the foreground and follows the phone's state: a ringing call that
 * the user's rules block is ended (or silenced in the no-disturb hours, if so set) and saved;
 * another one gets the caller card; after a call that wasn't answered, the missed-call screen
 * opens. It keeps the time of the newest call it saw end, which HomeActivity compares with the
 * call log to tell that it runs.
 */
public class MyService extends Service {
    private static final String CHANNEL_ID = "com.mobile.calleridarab_monitor";
    private static final int NOTIFICATION_ID = 88;
    /** A second call from a number within this time passes the no-disturb hours, if so set. */
    private static final long REPEAT_CALL_WINDOW = 3 * 60 * 1000L;
    /** The phone writes the call log just after a call: what reads it waits this long. */
    private static final long CALL_LOG_DELAY = 1500;

    /**
     * Receivers registered without a handler also run on the main thread, so every field below is
     * touched from one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts idle: IDLE arriving straight after RINGING, with no OFFHOOK between, is what marks a
     * missed call.
     */
    private String lastState = TelephonyManager.EXTRA_STATE_IDLE;
    /**
     * The current ringing call, written in onRinging and read when the line goes idle.
     */
    private String ringingNumber;
    private long ringingTime;
    private boolean ringingBlocked;
    private boolean ringingContact;
    /**
     * The previous ringing call, kept for the repeat-call allowance; unlike ringingNumber it is
     * never cleared.
     */
    private String lastRingNumber;
    private long lastRingTime;

    private final BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPhoneState(intent);
        }
    };

    private final BroadcastReceiver notificationSwitchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotification();
        }
    };

    /**
     * Any "check_offlinedata" broadcast runs the check at once, whatever the next-check time says.
     */
    private final BroadcastReceiver offlineDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MultiJobService.checkOfflineData(context);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Notifications need a channel from Android 8.0; low importance keeps this one silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // The service enters the foreground straight away; updateNotification then takes the
        // notification down again if the setting is off.
        startForeground(NOTIFICATION_ID, buildNotification());
        updateNotification();
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 each receiver states whether other apps may reach it: the phone-state
            // broadcast comes from the system, while the offline-data trigger is kept to the app.
            registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED), RECEIVER_EXPORTED);
            registerReceiver(offlineDataReceiver, new IntentFilter("check_offlinedata"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            registerReceiver(offlineDataReceiver, new IntentFilter("check_offlinedata"));
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationSwitchReceiver,
                new IntentFilter(MysettingsActivity.ACTION_CHANGE_NOTIFI));
        // The monitor flag set here is cleared in onDestroy.
        AppSettings.setCallMonitorOn(this, true);
        AppSettings.setServiceAlive(this, true);
        PushNotificationHelper.startServiceIfDue(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service it recreates it, and onCreate redoes all the setup.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(phoneStateReceiver);
        unregisterReceiver(offlineDataReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationSwitchReceiver);
        AppSettings.setCallMonitorOn(this, false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        // FLAG_IMMUTABLE is required from Android 12; FLAG_UPDATE_CURRENT refreshes an existing
        // intent with the same request.
        PendingIntent open = PendingIntent.getActivity(this, 2, new Intent(this, HomeActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.er)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.monitor_notification_text))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }

    /**
     * Shows the ongoing notification, or takes it away, as the setting says.
     */
    private void updateNotification() {
        if (AppSettings.isNotificationEnabled(this)) {
            startForeground(NOTIFICATION_ID, buildNotification());
        } else {
            // Removes the notification; the service keeps running, but no longer in the
            // foreground.
            stopForeground(true);
        }
    }

    private void onPhoneState(Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            // The system sends the broadcast twice, once without the number: the one with it counts.
            if (!intent.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
                return;
            }
            lastState = state;
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // A hidden caller's null number becomes "", so the string methods downstream never get
            // null.
            onRinging(number == null ? "" : number);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            // OFFHOOK that does not follow RINGING is an outgoing call, so the ringing number is
            // cleared; an answered call keeps it.
            if (!TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)) {
                ringingNumber = null;
            }
            lastState = state;
            // With the in-call setting off, the card goes once the call is answered or dialled.
            if (!AppSettings.isCallingIdifyEnabled(this)) {
                CallerFloatWindow.removeFloatView(this);
            }
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // RINGING then IDLE with ringingBlocked false is missed. RINGING, OFFHOOK, IDLE is
            // not, since lastState is then OFFHOOK.
            boolean missed = TelephonyManager.EXTRA_STATE_RINGING.equals(lastState) && !ringingBlocked;
            lastState = state;
            CallerFloatWindow.removeFloatView(this);
            if (missed) {
                onMissed(ringingNumber, ringingContact, ringingTime);
            }
            // Runs after every call end, answered, missed or blocked.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveNewestCallTime();
                }
            }, CALL_LOG_DELAY);
        }
    }

    private void onRinging(String number) {
        long now = System.currentTimeMillis();
        // Same number at 10:00:00 and 10:02:30 is 150,000 ms apart, under 180,000, so it is a
        // repeat; at 10:03:00 it is exactly 180,000 and is not.
        boolean repeated = number.equals(lastRingNumber) && now - lastRingTime < REPEAT_CALL_WINDOW;
        // Updated after the comparison and before any blocking, so a blocked call can still make
        // the next one a repeat.
        lastRingNumber = number;
        lastRingTime = now;
        ringingNumber = number;
        ringingTime = now;
        String name = number.isEmpty() ? null : AppUtils.getContactName(this, number);
        ringingContact = name != null && !name.isEmpty();

        // Block rules come before no-disturb. A silenced call also sets ringingBlocked, so it is
        // saved like a blocked one and never counts as missed.
        ringingBlocked = isBlocked(number, ringingContact);
        if (ringingBlocked) {
            endCall();
        } else if (isSilenced(number, ringingContact, repeated, now)) {
            ringingBlocked = true;
            // Method 1 only mutes the ringer, so the call goes on ringing silently; any other
            // value ends it.
            if (AppSettings.getDisturbBlockMethod(this) == 1) {
                silenceRinger();
            } else {
                endCall();
            }
        }
        // Blocked and silenced calls are saved and get no caller card.
        if (ringingBlocked) {
            PushNotificationHelper.saveCallRecord(number, now);
            return;
        }
        showCallerCard(this, number, name);
    }

    /**
     * The caller card, as the caller-ID settings say: a contact's (its name given) or a
     * stranger's. NotificationService shows it for WhatsApp calls too.
     */
    static void showCallerCard(Context context, String number, String name) {
        boolean contact = name != null && !name.isEmpty();
        // Needs the overlay and the caller-ID switch; a contact also needs isIdEqualsEnabled, a
        // stranger does not.
        if (PermissionUtils.hasOverlayPermission() && AppSettings.isIdPresentEnabled(context)
                && (!contact || AppSettings.isIdEqualsEnabled(context))) {
            CallerFloatWindow.showFloatWindow(context.getApplicationContext(), number, 0, 1,
                    contact ? name : "", contact ? AppUtils.getContactId(context, number) : 0);
        }
    }

    /**
     * The block settings, the block list and the custom rules.
     */
    private boolean isBlocked(String number, boolean contact) {
        // A private number is judged only by the private and block-all switches, never by the list
        // or the rules.
        if (AppUtils.isPrivateNumber(number)) {
            return AppSettings.isBlockPrivateEnabled(this) || AppSettings.isBlockAllEnabled(this);
        }
        if (AppSettings.isBlockAllEnabled(this) || (!contact && AppSettings.isBlockStrangerEnabled(this))) {
            return true;
        }
        BlockListDao dao = new BlockListDao(this);
        // The block list is checked before the custom rules; the first match ends the search.
        if (dao.isSpam(number)) {
            return true;
        }
        // Only digits are compared: "+12 (34) 56-7" becomes "1234567".
        String digits = number.replaceAll("[^0-9]", "");
        String local = AppUtils.getLocalNumber(this, number);
        for (BlockRecord rule : dao.getAllBlockRecords()) {
            if (matches(rule, number, digits, local)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A rule's type is its place in R.array.custom_number_type_array: starts with, contains, ends
     * with, or a call from abroad.
     */
    private boolean matches(BlockRecord rule, String number, String digits, String local) {
        // An empty or null rule text reduces to "", which never matches types 0 to 2.
        String text = rule.getNumber() == null ? "" : rule.getNumber().replaceAll("[^0-9]", "");
        switch (rule.getType()) {
            case 0:
                // Rule "012" matches digits "0123456"; types 0 and 1 also try the local form,
                // while type 2 tests the bare digits only.
                return !text.isEmpty() && (digits.startsWith(text) || local.startsWith(text));
            case 1:
                return !text.isEmpty() && (digits.contains(text) || local.contains(text));
            case 2:
                return !text.isEmpty() && digits.endsWith(text);
            case 3:
                // A number dialled from abroad comes with another country's calling code.
                return (number.startsWith("+") || number.startsWith("00")) && local.equals(digits);
            default:
                return false;
        }
    }

    /**
     * The no-disturb hours, unless the caller is let through.
     */
    private boolean isSilenced(String number, boolean contact, boolean repeated, long now) {
        // Each allowance is checked in turn, and the first that applies lets the call ring.
        if (!AppSettings.isNoDisturbEnabled(this)) {
            return false;
        }
        // Scheduled mode lets every call through outside the hours; unscheduled mode applies at
        // all hours.
        if (AppSettings.isDisturbScheduled(this) && !isInScheduledHours(now)) {
            return false;
        }
        if (contact && AppSettings.isDisturbAllowContacts(this)) {
            return false;
        }
        if (AppSettings.isDisturbAllowWhiteList(this) && DisturbWhiteDatabase.getInstance().containsNumber(number)) {
            return false;
        }
        // A repeat call passes only with its allowance on; otherwise the call is silenced.
        return !(repeated && AppSettings.isDisturbAllowRepeatCall(this));
    }

    /**
     * Whether the time falls in the hours set (which may run past midnight) on a day set.
     */
    private boolean isInScheduledHours(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        // Minutes since midnight: 23:30 gives 1410.
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int from = AppSettings.getDisturbFromTime(this);
        int to = AppSettings.getDisturbToTime(this);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // With hours 22:00 to 07:00 (1320 to 420), a call at 06:00 Monday has minute 360 < 420, so
        // Sunday, the day the hours began, is the one checked.
        if (from > to && minute < to) {
            // The hours started the day before.
            day = day == Calendar.SUNDAY ? Calendar.SATURDAY : day - 1;
        }
        // A same-day span includes from and excludes to; from == to gives an empty span. An
        // overnight span is in when minute ≥ from or < to, so 1410 is in.
        boolean inHours = from <= to ? minute >= from && minute < to : minute >= from || minute < to;
        // The commas around the day match whole entries of the stored list.
        return inHours && AppSettings.getDisturbWeekDays(this).contains("," + day + ",");
    }

    private void endCall() {
        try {
            // TelecomManager.endCall exists from API 28, so below it the call goes on ringing.
            // Without the needed permission, the SecurityException is logged instead.
            if (Build.VERSION.SDK_INT >= 28) {
                ((TelecomManager) getSystemService(TELECOM_SERVICE)).endCall();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void silenceRinger() {
        // On a SecurityException the ringer keeps sounding and the exception is only logged.
        try {
            ((TelecomManager) getSystemService(TELECOM_SERVICE)).silenceRinger();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the call log has the call: a call declined or not picked up asks whether it was spam
     * (callType 5); another missed call shows the missed-call screen (callType 4).
     */
    private void onMissed(final String number, final boolean contact, final long time) {
        // Nothing happens with the switch off or without a number, as after an outgoing call.
        if (!AppSettings.isMissedCallSwitchEnabled(this) || number == null || number.isEmpty()) {
            return;
        }
        // The call log must have the call before CallLogChecker reads it. The values are captured
        // now, since a new call can overwrite the fields meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CallLogChecker.check(MyService.this, number, new CallCheckCallback() {
                    @Override
                    public void onResult(boolean rejected, String formatNumber) {
                        MissedCallLoader.loadMissedCall(MyService.this, 0, contact ? 1 : 0, number, time,
                                rejected ? 5 : 4);
                    }
                });
            }
        }, CALL_LOG_DELAY);
    }

    private void saveNewestCallTime() {
        LatestCallTimeReader.queryLatestCallTime(this, new TimeCallback() {
            @Override
            public void onTimeReceived(long time) {
                // A time of 0 is not saved, so the stored value is only ever replaced by a real
                // time.
                if (time != 0) {
                    AppSettings.setSavedCallLogTime(MyService.this, time);
                }
            }
        });
    }
}
