package com.mobile.calleridarab.service;

import android.app.Notification;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.mobile.calleridarab.androidmvc.module.contacts.WhatsAppCallDatabase;
import com.mobile.calleridarab.androidmvc.module.contacts.WhatsAppCallLogDatabase;
import com.mobile.calleridarab.androidmvc.view.floatwindow.CallerFloatWindow;
import com.mobile.calleridarab.bean.WhatsAppCall;
import com.mobile.calleridarab.bean.WhatsAppCallLog;
import com.mobile.calleridarab.util.AppSettings;

/**
 * The app's notification listener: the notification access that the start screens, the settings
 * and blocking on Android 8.0/8.1 ask the user for is access to it. While WhatsApp caller ID is
 * on, it follows WhatsApp's call notifications: the caller (the title: a number, or a contact's
 * name) gets the caller card until the notification goes, and the call is kept for the history.
 */
public class NotificationService extends NotificationListenerService {
    /** The call notification whose card is shown; its updates are the same call. */
    private String shownKey;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        // The setting is read on every post, so turning it off stops new cards at once, though a
        // card already shown still goes only with its notification. A repeat of the shown key is
        // an update of the same call, so it neither shows the card again nor logs the call twice.
        if (!AppSettings.isWhatsappIdentifyEnabled(this) || !"com.whatsapp".equals(sbn.getPackageName())
                || !Notification.CATEGORY_CALL.equals(notification.category) || title == null
                || sbn.getKey().equals(shownKey)) {
            return;
        }
        String name = "";
        String number = title.toString();
        // A title of only digits, spaces, plus signs, brackets and dashes is taken as the number;
        // anything else is taken as a contact name. A name with no number in the contacts shows
        // nothing and logs nothing.
        if (!number.matches("[+0-9 ()-]+")) {
            name = number;
            number = contactNumber(name);
            if (number == null) {
                return;
            }
        }
        // Only digits and plus signs are kept, so "+44 (20) 7946-0000" becomes "+442079460000" for
        // the card and both stores.
        number = number.replaceAll("[^+0-9]", "");
        shownKey = sbn.getKey();
        MyService.showCallerCard(this, number, name);

        // The number is stored in WhatsAppCallDatabase only the first time it is seen, while the
        // call log gets a row for every call.
        if (WhatsAppCallDatabase.getInstance().findByNumber(number) == null) {
            WhatsAppCall call = new WhatsAppCall();
            call.setNumber(number);
            WhatsAppCallDatabase.getInstance().save(call);
        }
        WhatsAppCallLog log = new WhatsAppCallLog();
        log.setNumber(number);
        log.setName(name);
        log.setTime(sbn.getPostTime());
        WhatsAppCallLogDatabase.getInstance().save(log);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Only the notification that put up the card removes it; other removals leave the card
        // showing.
        if (sbn.getKey().equals(shownKey)) {
            shownKey = null;
            CallerFloatWindow.removeFloatView(this);
        }
    }

    /** The number of the contact with this name, or null. */
    private String contactNumber(String name) {
        // The name must match a contact's display name exactly; when several rows match, the first
        // row's number is used.
        try (Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER},
                Phone.DISPLAY_NAME + " = ?", new String[]{name}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
