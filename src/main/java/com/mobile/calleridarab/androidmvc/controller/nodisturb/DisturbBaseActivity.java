/*
 * Base activity that applies the user's saved language to the app's resources before any subclass
 * layout is built, then runs subclass setup in a fixed order. onCreate reads the stored code from
 * AppSettings and passes it to setAppLocale. It then calls the abstract initViews, and after that
 * sets the window to right-to-left when AppUtils reports RTL. Last it calls the optional initData
 * and setupListeners hooks. Because the locale is applied before initViews, strings inflated there
 * already use the chosen language.
 */
package com.mobile.calleridarab.androidmvc.controller.nodisturb;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;

import java.util.Locale;

public abstract class DisturbBaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate only after initViews returns, so code inside initViews still sees the
     * default false.
     */
    protected boolean isRtl;

    /**
     * 关闭界面并带切换动画
     */
    protected void closeWithAnimation() {
        finish();
        // Called right after finish so that these two animations replace the default transition
        // for this close.
        overridePendingTransition(R.anim.activity_open_parent, R.anim.activity_close_next);
    }

    /**
     * Maps a saved language code to a Locale, writes it into the shared resources configuration
     * and saves the code. Matching is exact, so "en_GB" gives Locale.UK while "zh-TW" gives
     * Locale.TRADITIONAL_CHINESE. An unknown code leaves the current locale unchanged, but the
     * configuration is still pushed and the code is still saved. lang must not be null, because
     * every branch calls lang.equals on it.
     */
    protected void setAppLocale(String lang) {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();

        if (lang.equals("en")) {
            conf.locale = Locale.US;
        } else if (lang.equals("en_GB")) {
            conf.locale = Locale.UK;
        } else if (lang.equals("en_CA")) {
            conf.locale = Locale.CANADA;
        } else if (lang.equals("hi")) {
            conf.locale = new Locale("hi", "IN");
        } else if (lang.equals("bn")) {
            conf.locale = new Locale("bn", "BD");
        } else if (lang.equals("fa")) {
            conf.locale = new Locale("fa", "IR");
        } else if (lang.equals("ru")) {
            conf.locale = new Locale("ru", "RU");
        } else if (lang.equals("tr")) {
            conf.locale = new Locale("tr", "TR");
        } else if (lang.equals("in")) {
            conf.locale = new Locale("in", "ID");
        } else if (lang.equals("ms")) {
            conf.locale = new Locale("ms", "MY");
        } else if (lang.equals("zh")) {
            conf.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (lang.equals("ar")) {
            conf.locale = new Locale("ar", "IQ");
        } else if (lang.equals("es")) {
            conf.locale = new Locale("es", "ES");
        } else if (lang.equals("pt")) {
            conf.locale = new Locale("pt", "PT");
        } else if (lang.equals("th")) {
            conf.locale = new Locale("th", "TH");
        } else if (lang.equals("iw")) {
            conf.locale = new Locale("iw", "IL");
        } else if (lang.equals("de")) {
            conf.locale = Locale.GERMANY;
        } else if (lang.equals("zh-TW")) {
            conf.locale = Locale.TRADITIONAL_CHINESE;
        } else if (lang.equals("fr")) {
            conf.locale = Locale.FRANCE;
        } else if (lang.equals("ko")) {
            conf.locale = Locale.KOREA;
        } else if (lang.equals("vi")) {
            conf.locale = new Locale("vi", "VN");
        }

        // Pushes the changed configuration so that later resource lookups, such as the layout in
        // initViews, resolve in the new locale.
        res.updateConfiguration(conf, dm);
        AppSettings.setLanguage(getApplicationContext(), lang);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lang = AppSettings.getLanguage(getApplicationContext());
        // Must come before initViews, or the views would be inflated with the previous language.
        setAppLocale(lang);
        initViews();
        isRtl = AppUtils.isRtl(this);
        if (isRtl) {
            // setLayoutDirection exists only from API 17, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        initData();
        setupListeners();
    }


    protected abstract void initViews();

    /**
     * Optional hook, run after the RTL direction is set; empty by default.
     */
    protected void initData() {

    }

    /**
     * Optional hook, run last in onCreate; empty by default.
     */
    protected void setupListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
