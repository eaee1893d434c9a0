package com.mobile.calleridarab.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.android.boom.w;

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

/**
 * Helpers on the phone, the app and phone numbers.
 */
public class AppUtils {

    /**
     * The phone's language code; "zh-TW" for Chinese written in Taiwan or Hong Kong.
     */
    public static String getLanguage() {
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
        String digits = number.replaceAll("[^0-9]", "");
        if (countryCode != null && !"".equals(countryCode)) {
            if (number.trim().startsWith("+") && digits.startsWith(countryCode)) {
                return "0" + digits.substring(countryCode.length());
            }
            if (digits.startsWith("00" + countryCode)) {
                return "0" + digits.substring(countryCode.length() + 2);
            }
        }
        return digits;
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
        long serverTime = System.currentTimeMillis() / 1000 - AppSettings.getServerTimeOffset(context);
        return w.en(serverTime + ":" + value);
    }

    /**
     * Drops the offline data download that failed.
     */
    public static void resetOfflineData(Context context) {
        new File(context.getExternalFilesDir(""), "offlinedata.zip").delete();
    }

    public static void unzip(File zip, String dir) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (ZipEntry entry : Collections.list(zipFile.entries())) {
                File target = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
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
