package com.mobile.calleridarab.util;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.android.boom.w;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;
import com.mobile.calleridarab.androidmvc.module.records.RecordsLoader;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.service.MultiJobService;
import com.mobile.calleridarab.service.MyService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xutils.db.sqlite.WhereBuilder;

/**
 * Helpers on the phone, the app and phone numbers.
 */
public class AppUtils {
    /** Set when a settings screen is to lead back to the home screen. */
    public static boolean returnToHome;
    /** Set when the user picked another language. */
    public static boolean localeChanged;

    /**
     * The phone's language code; "zh-TW" for Chinese written in Taiwan or Hong Kong.
     */
    public static String getLanguage() {
        // Traditional Chinese is told apart only by its country. Every other language returns its
        // bare code, such as "ar" or "en".
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())
                && ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()))) {
            return "zh-TW";
        }
        return locale.getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The number in its national form for the given calling code: only its digits, with a "+code"
     * or "00code" in front turned into the trunk prefix 0.
     */
    public static String formatNumber(Context context, String number, String countryCode) {
        // The number must not be null. With "966", "+966 50 123 4567" gives "0501234567", and
        // "00966501234567" gives the same.
        String digits = number.replaceAll("[^0-9]", "");
        if (countryCode != null && !"".equals(countryCode)) {
            // A "+" number with another country's code is not matched here and ends as its bare
            // digits.
            if (number.trim().startsWith("+") && digits.startsWith(countryCode)) {
                return "0" + digits.substring(countryCode.length());
            }
            // The "00" test runs on the digits, so it holds whatever spaces or dashes the number
            // had.
            if (digits.startsWith("00" + countryCode)) {
                return "0" + digits.substring(countryCode.length() + 2);
            }
        }
        // With no code, or a code the number doesn't start with, only the separators are dropped.
        return digits;
    }

    /**
     * The number's national form for the saved country (see formatNumber).
     */
    public static String getLocalNumber(Context context, String number) {
        // The saved country is read again on every call, so a newly saved country applies at once.
        return formatNumber(context, number, PhoneLookupHelper.loadSavedCountry(context).getCountryCode());
    }

    /**
     * Private, withheld or unknown numbers, which the call log gives as "", "-1", "-2" or "-3".
     */
    public static boolean isPrivateNumber(String number) {
        // Null counts as private, so isInvalidNumber and other callers may pass null.
        return number == null || "".equals(number) || "-1".equals(number) || "-2".equals(number) || "-3".equals(number);
    }

    /**
     * A number that can't be called, saved or blocked: a private one, or one without a digit.
     */
    public static boolean isInvalidNumber(String number) {
        // The private test runs first, so matches is never reached with null. "+" alone or "abc"
        // count as invalid.
        return isPrivateNumber(number) || !number.matches(".*[0-9].*");
    }

    /**
     * True when the app's language is written right to left.
     */
    public static boolean isRtl(Context context) {
        String language = AppSettings.getLanguage(context);
        // Whole codes are compared, so a code with a region after it counts as left to right.
        return "ar".equals(language) || "fa".equals(language) || "iw".equals(language);
    }

    /**
     * Shows the context's strings in the language of the code ("ar", "zh-TW", "en_GB").
     */
    public static void applyLanguage(Context context, String language) {
        // "en_GB" and "zh-TW" both split into language and country. A third part is ignored.
        String[] parts = language.split("[-_]");
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        // Only text read from these resources afterwards changes. Views already shown keep their
        // strings.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The ISO code of the country of the phone's network, in capitals.
     */
    public static String getDeviceCountry(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when no network is registered, for example without a SIM.
        return telephony.getNetworkCountryIso().toUpperCase();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Connected only means a link is up, not that a server answers.
        return network != null && network.isConnected();
    }

    /**
     * The name the contacts give the number, or null.
     */
    public static String getContactName(Context context, String number) {
        // A null cursor is allowed here. Any failure, such as a missing contacts permission, is
        // logged and gives null.
        try (Cursor cursor = queryContact(context, number)) {
            if (cursor != null && cursor.moveToFirst()) {
                // When several contacts share the number, the first match wins.
                return cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The id of the contact with the number, or 0.
     */
    public static int getContactId(Context context, String number) {
        // 0 stands for "no contact", and getContactPhoto relies on that.
        try (Cursor cursor = queryContact(context, number)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The photo of the contact with the number, or null.
     */
    public static Bitmap getContactPhoto(Context context, String number) {
        int id = getContactId(context, number);
        if (id == 0) {
            return null;
        }
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
        return BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contact));
    }

    private static Cursor queryContact(Context context, String number) {
        // Uri.encode keeps "+" and "#" from breaking the path. PhoneLookup matches loosely, so
        // differently formatted numbers still find the contact.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        return context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
    }

    /**
     * The server's number type ("Mobile", "Fixed line") in the app's language.
     */
    public static String getSearchTypeText(Context context, String type) {
        if ("Mobile".equals(type)) {
            return context.getString(R.string.number_type_mobile);
        }
        if ("Fixed line".equals(type)) {
            return context.getString(R.string.number_type_fixed);
        }
        // Any other type, null included, is shown as the server sent it.
        return type;
    }

    /**
     * The server's label of a number, as shown.
     */
    public static String getTypeLabelText(Context context, String label) {
        return label;
    }

    /**
     * Whether this version is older than the given one (versions compared number by number).
     */
    public static boolean needsUpdate(String minVersion) {
        // "2.10" against "2.9" gives false, since 10 > 9. "1.2" against "1.2.1" gives true, since
        // the missing part counts as 0. If the version can't be read it is "", which reads as 0,
        // so any minimum above 0 means an update.
        String[] current = getAppVersion(ArabcilApplication.getInstance()).split("\\.");
        String[] minimum = minVersion.split("\\.");
        for (int i = 0; i < Math.max(current.length, minimum.length); i++) {
            // The leading "0" makes an empty or letters-only part read as 0 instead of throwing.
            // "2-beta" reads as 2.
            int a = i < current.length ? Integer.parseInt("0" + current[i].replaceAll("[^0-9]", "")) : 0;
            int b = i < minimum.length ? Integer.parseInt("0" + minimum[i].replaceAll("[^0-9]", "")) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    /**
     * The start-up update check runs when there is a network to ask.
     */
    public static boolean canCheckUpdate(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Opens the app's page in the store app, or on the store's web site.
     */
    public static void openMarket(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app runs under another package name than its own: it stops.
     */
    public static void onPackageNameError(Context context) {
        // Nothing after this call runs, and state not yet saved is lost.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Starts the call monitor again.
     */
    public static void restartMonitor() {
        Context context = ArabcilApplication.getInstance();
        Intent monitor = new Intent(context, MyService.class);
        // Stopping first makes the start create the service anew, rather than only hand another
        // start to the running one.
        context.stopService(monitor);
        // Above 25 means Android 8.0 on, where a background app may not start a plain service. The
        // service must then call startForeground soon, or the system stops the app.
        if (Build.VERSION.SDK_INT > 25) {
            context.startForegroundService(monitor);
        } else {
            context.startService(monitor);
        }
    }

    /**
     * Forgets the cached lookups that are not final, so that the server is asked again.
     */
    public static void clearLookupCache(Context context) {
        try {
            // Rows with searched = true stay. A failed delete is logged and the cache is kept.
            ArabcilApplication.dbManager.delete(CallRecord.class, WhereBuilder.b("searched", "=", false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches what the lookups read when it is due: the area codes, the offline data.
     */
    public static void refreshLookupData(Context context) {
        // Pending records are checked on every call. The offline data is only checked once the
        // time AppSettings keeps has come.
        RecordsLoader.checkPendingRecords();
        if (System.currentTimeMillis() >= AppSettings.getNextCheckTime(context)) {
            MultiJobService.checkOfflineData(context);
        }
    }

    /**
     * Lets the user send a text about the app, with where to get it.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_text));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser title is passed as is and is not translated.
        context.startActivity(Intent.createChooser(intent, "share_ArabaicCaller"));
    }

    /**
     * The phone and app, for a feedback mail.
     */
    public static String getDeviceInfo() {
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE
                + "\nApp: " + getAppVersion(ArabcilApplication.getInstance()) + "\n";
    }

    /**
     * The phone's model, sent as the device field of requests.
     */
    public static String getDevice() {
        return Build.MODEL;
    }

    /**
     * An id made once for this install.
     */
    public static String getUid(Context context) {
        // "sharekey" also holds cf_server and first_use_reported. Clearing the app's data loses
        // the uid, and a new one is made.
        SharedPreferences prefs = context.getSharedPreferences("sharekey", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", "");
        if ("".equals(uid)) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Keeps the server's cf-server header.
     */
    public static void setCfServer(Context context, String server) {
        context.getSharedPreferences("sharekey", Context.MODE_PRIVATE).edit().putString("cf_server", server).apply();
    }
    /**
     * The stamp that signs a request for the given value: the server's time now (the phone's
     * less the offset that ServerTimeSync keeps) with the value, encoded.
     */
    public static String getStamp(Context context, String value) {
        // This is in seconds, not milliseconds. A phone at 1000 s with an offset of 30 encodes
        // "970:" followed by the value.
        long serverTime = System.currentTimeMillis() / 1000 - AppSettings.getServerTimeOffset(context);
        return w.en(serverTime + ":" + value);
    }

    /**
     * Drops the offline data download that failed.
     */
    public static void resetOfflineData(Context context) {
        // A missing file is fine, and the result of delete is not looked at.
        new File(context.getExternalFilesDir(""), "offlinedata.zip").delete();
    }

    public static void unzip(File zip, String dir) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            // Entries are written in the zip's order, and existing files are overwritten.
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are made for each file, since a zip need not list its folders.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
