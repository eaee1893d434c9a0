/*
 * Base activity for most screens. In onCreate it applies the saved language to the app resources,
 * then decides whether this launch counts as a new page view. Subclasses call super.onCreate
 * before setContentView, so their layouts inflate in that locale. The refresh extra marks a screen
 * that reopened itself, and isRefresh lets subclasses skip their show events.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.FirstUseTracker;
import com.mobile.calleridarab.util.Logger;

import java.util.Locale;

public class MyBaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate from the refresh intent extra; RepuestPermissionActivity reads it to skip
     * its show event when it reopens itself.
     */
    protected boolean isRefresh = false;//用于区分缓存界面 不需要记录打开

    /**
     * A few codes map to fixed locales, for example "ar" to Arabic with country IQ. Any other code
     * is split on "-", so "pt-BR" becomes Locale("pt", "BR") and "de" becomes Locale("de"). Codes
     * with "_", other than the two listed, are not split.
     */
    public void setLocale(String lang) {
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // A null lang throws here.
        if (lang.equals("en")) { //English
            configuration.locale = Locale.US;
        } else if (lang.equals("en_GB")) {//英国
            configuration.locale = Locale.UK;
        } else if (lang.equals("en_CA")) {//加拿大
            configuration.locale = Locale.CANADA;
        } else if (lang.equals("ar")) {//阿拉伯语
            configuration.locale = new Locale("ar", "IQ");
        } else if (lang.equals("in")) {//印尼
            configuration.locale = new Locale("in", "ID");
        } else if (lang.equals("fr")) {//法国
            configuration.locale = Locale.FRANCE;
        } else {
            String[] parts = lang.split("-");
            configuration.locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(lang);
        }

        // The resources object is updated in place, so strings loaded after this call use the new
        // locale.
        resources.updateConfiguration(configuration, displayMetrics);
        AppSettings.setLanguage(this, lang);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String savedLanguage = AppSettings.getLanguage(getApplicationContext());
        setLocale(savedLanguage);

        Intent intent = getIntent();
        // A missing extra counts as false, so only intents that explicitly carry refresh = true
        // skip the page count.
        if (intent != null && intent.getBooleanExtra("refresh", false)) {
            if (Logger.debug) {
                Logger.logError("wbb", "刷新的界面");
            }
            isRefresh = true;
        } else {
            FirstUseTracker.getInstance().countBrowsePage();
            isRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
