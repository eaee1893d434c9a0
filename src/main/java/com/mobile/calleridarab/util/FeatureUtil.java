/*
 * Drives the WhatsApp package: checks it is installed, launches it, opens a chat through a web
 * link, or starts a voice or video call through the row WhatsApp keeps in the contacts data for
 * the number. The chat and call paths go through startOrIgnore, so they do nothing when no
 * activity takes the intent.
 */
package com.mobile.calleridarab.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.mobile.calleridarab.ArabcilApplication;

/**
 * What the app does with WhatsApp.
 */
public class FeatureUtil {
    private static final String WHATSAPP = "com.whatsapp";

    /**
     * Whether WhatsApp is installed.
     */
    public static boolean isWhatsappSupported() {
        // getPackageInfo throws NameNotFoundException when the package is absent, which gives the
        // false result.
        try {
            ArabcilApplication.getInstance().getPackageManager().getPackageInfo(WHATSAPP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openWhatsApp(Activity activity, String number) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WHATSAPP);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens a chat with the number, given with its country's calling code.
     */
    public static void openWhatsAppChat(Activity activity, String fullNumber) {
        // Only digits are kept, so "+966 50 123 4567" becomes phone=966501234567.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send?phone=" + fullNumber.replaceAll("[^0-9]", "")));
        intent.setPackage(WHATSAPP);
        startOrIgnore(activity, intent);
    }

    public static void startWhatsAppVideoCall(Activity activity, String number) {
        startWhatsAppCall(activity, number, "vnd.android.cursor.item/vnd.com.whatsapp.video.call");
    }

    public static void startWhatsAppVoiceCall(Activity activity, String number) {
        startWhatsAppCall(activity, number, "vnd.android.cursor.item/vnd.com.whatsapp.voip.call");
    }

    /**
     * Calls through WhatsApp's entry for the number in the contacts, where WhatsApp made one.
     */
    private static void startWhatsAppCall(Activity activity, String number, String mimeType) {
        // The LIKE pattern matches the number's digits anywhere in DATA1, and the first matching
        // row is used; a number with no digits gives "%%", which matches any row of that MIME
        // type.
        try (Cursor cursor = activity.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data._ID},
                ContactsContract.Data.MIMETYPE + "=? AND " + ContactsContract.Data.DATA1 + " LIKE ?",
                new String[]{mimeType, "%" + number.replaceAll("[^0-9]", "") + "%"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The row's _ID is appended to the data URI and sent with the same MIME type.
                intent.setDataAndType(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, cursor.getString(0)), mimeType);
                intent.setPackage(WHATSAPP);
                startOrIgnore(activity, intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checking resolveActivity first avoids the ActivityNotFoundException that startActivity would
     * throw when nothing handles the intent.
     */
    private static void startOrIgnore(Activity activity, Intent intent) {
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
