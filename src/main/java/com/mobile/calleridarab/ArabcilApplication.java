/*
 * Application entry point that prepares process-wide services once at launch: ads, analytics, a
 * one-time language choice, an OkHttp client, an xUtils database and a server time sync. onCreate
 * sets the order, storing the singleton before x.Ext.init reads it and initialising xUtils before
 * initDatabase opens the database. The HTTP client and Logger are set up on a background executor,
 * so onCreate returns before they are ready. Other classes reach shared state through getInstance
 * and the static dbManager.
 */
package com.mobile.calleridarab;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Process;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mobile.calleridarab.androidmvc.module.ServerTimeSync;
import com.mobile.calleridarab.androidmvc.module.NetworkRequests.ssl.TlsSocketFactory;
import com.mobile.calleridarab.androidmvc.module.NetworkRequests.ssl.TlsTrustManager;
import com.mobile.calleridarab.androidmvc.view.widget.WidgetUpdater;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.util.AppExecutors;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.ads.AppOpenManager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.xutils.DbManager;
import org.xutils.x;

public class ArabcilApplication extends Application {

    /**
     * Set in onCreate; getInstance returns null if called before the application is created.
     */
    private static ArabcilApplication instance;


    /**
     * Opened by initDatabase; stays null if opening the database throws, since that exception is
     * only printed.
     */
    public static DbManager dbManager;

    public static ArabcilApplication getInstance() {
        return instance;
    }



    /**
     * When the system property callerid.server names a server (e.g. http://127.0.0.1:8089), every
     * request goes to it instead: its scheme, host and port, with the request's path and query.
     */
    private final Interceptor serverOverride = new Interceptor() {
        // The property is read on every request, so setting or clearing it affects the next call
        // without rebuilding the client. A value without a port gets the scheme's default, for
        // example 80 for http, and a malformed value makes HttpUrl.get throw
        // IllegalArgumentException out of the call.
        @Override
        public Response intercept(Chain chain) throws IOException {
            String server = System.getProperty("callerid.server");
            if (server == null) {
                return chain.proceed(chain.request());
            }
            HttpUrl base = HttpUrl.get(server);
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }
    };

    /**
     * Queues the setup on the shared AppExecutors executor and returns at once, so requests made
     * before the task finishes do not go through this client.
     */
    private void initHttpClient() {
        AppExecutors.getInstance().executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //处理子线程相关优先级，允许将其降低以替代默认优先级。
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        // KITKAT_WATCH is API 20; below it the client gets a TlsSocketFactory
                        // wrapping a TLSv1 context, whose init(null, null, null) uses the
                        // platform's default key managers, trust managers and random source,
                        // paired with TlsTrustManager. Both branches use 10 second connect and
                        // read timeouts and the server override.
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                            SSLContext sslContext = SSLContext.getInstance("TLSv1");
                            sslContext.init(null, null, null);
                            TlsSocketFactory tlsSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                                    .sslSocketFactory(tlsSocketFactory, new TlsTrustManager())
                                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                                    .addInterceptor(serverOverride)
                                    .build();
                            OkHttpUtils.initClient(client);
                        } else {
                            OkHttpClient client = new OkHttpClient.Builder()
                                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                                    .addInterceptor(serverOverride)
                                    .build();
                            OkHttpUtils.initClient(client);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.init(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the xUtils database at schema version 8 and stores the handle in dbManager; any
     * failure is printed and leaves dbManager as it was.
     */
    private void initDatabase() {
        try {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
            daoConfig.setDbName("com.callid.search");
            daoConfig.setDbVersion(8);
            daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion,
                                      int newVersion) {
                    // On any version change, for example from 7 to 8, every CallRecord row is
                    // read, the table dropped and the rows saved back, so records are carried
                    // across the drop. An exception stops the remaining steps, so a failed read
                    // leaves the table in place.
                    if (newVersion != oldVersion) {
                        try {
                            List<CallRecord> list = db.selector(CallRecord.class).findAll();
                            db.dropTable(CallRecord.class);
                            db.save(list);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // x.getDb depends on x.Ext.init, which onCreate runs before calling this method.
            dbManager = x.getDb(daoConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the stored app language once: it acts only while the pending flag is set, and clears
     * the flag before choosing. Listed device language codes are stored unchanged; anything else
     * becomes English, with a regional variant picked from the country.
     */
    public void applyLanguage() {
        if (AppSettings.isLanguageInitPending(getApplicationContext())) {
            AppSettings.setLanguageInitPending(getApplicationContext(), false);
            String lang = AppUtils.getLanguage();
            // A null or empty language skips the switch and stores "en".
            if (lang != null && !"".equals(lang)) {
                switch (lang) {
                    case "hi":
                        AppSettings.setLanguage(getApplicationContext(), "hi");
                        break;
                    case "bn":
                        AppSettings.setLanguage(getApplicationContext(), "bn");
                        break;
                    case "fa":
                        AppSettings.setLanguage(getApplicationContext(), "fa");
                        break;
                    case "ru":
                        AppSettings.setLanguage(getApplicationContext(), "ru");
                        break;
                    case "tr":
                        AppSettings.setLanguage(getApplicationContext(), "tr");
                        break;
                    case "in":
                        AppSettings.setLanguage(getApplicationContext(), "in");
                        break;
                    case "es":
                        AppSettings.setLanguage(getApplicationContext(), "es");
                        break;
                    case "ms":
                        AppSettings.setLanguage(getApplicationContext(), "ms");
                        break;
                    case "ar":
                        AppSettings.setLanguage(getApplicationContext(), "ar");
                        break;
                    case "zh":
                        AppSettings.setLanguage(getApplicationContext(), "zh");
                        break;
                    // Matched only when AppUtils.getLanguage returns exactly "zh-TW"; a plain "zh"
                    // takes the case above.
                    case "zh-TW":
                        AppSettings.setLanguage(getApplicationContext(), "zh-TW");
                        break;
                    case "ko":
                        AppSettings.setLanguage(getApplicationContext(), "ko");
                        break;
                    case "fr":
                        AppSettings.setLanguage(getApplicationContext(), "fr");
                        break;
                    case "de":
                        AppSettings.setLanguage(getApplicationContext(), "de");
                        break;
                    case "iw":
                        AppSettings.setLanguage(getApplicationContext(), "iw");
                        break;
                    case "pt":
                        AppSettings.setLanguage(getApplicationContext(), "pt");
                        break;
                    case "th":
                        AppSettings.setLanguage(getApplicationContext(), "th");
                        break;
                    case "vi":
                        AppSettings.setLanguage(getApplicationContext(), "vi");
                        break;
                    // Unlisted languages, for example "en" or "ja", land here: country GB gives
                    // "en_GB", CA gives "en_CA", and any other or empty country gives "en".
                    default:
                        try {
                            String country = AppUtils.getCountry();
                            if (country != null && !"".equals(country)) {
                                if (country.equals("GB")) {
                                    AppSettings.setLanguage(getApplicationContext(), "en_GB");
                                } else if (country.equals("CA")) {
                                    AppSettings.setLanguage(getApplicationContext(), "en_CA");
                                } else {
                                    AppSettings.setLanguage(getApplicationContext(), "en");
                                }
                            } else {
                                AppSettings.setLanguage(getApplicationContext(), "en");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppSettings.setLanguage(getApplicationContext(), "en");
                        }
                        break;
                }
            } else {
                AppSettings.setLanguage(getApplicationContext(), "en");
            }
        }
    }

    public boolean adsEnabled = true;

    public boolean interstitialEnabled = true;

    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before x.Ext.init below, which receives getInstance().
        instance = this;

        // The completion listener ignores the status, so nothing in onCreate waits for ad
        // initialisation to finish.
        MobileAds.initialize(
                this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus status) {

                    }
                });

        appOpenManager = new AppOpenManager(this);

        // flurry
        com.flurry.android.FlurryAgent.Builder builder = new com.flurry.android.FlurryAgent.Builder();
        builder.withLogEnabled(true);
        builder.build(instance, "YOUR_FLURRY_API_KEY");

        // Runs before the HTTP client and database are set up, and does nothing unless the pending
        // flag is set.
        applyLanguage();
        //网络请求OkHttp初始化
        initHttpClient();
        //数据库初始化
        x.Ext.init(ArabcilApplication.getInstance());
        x.Ext.setDebug(false);
        // initDatabase already catches its own failures; this outer catch is a second guard.
        try {
            initDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Time sync runs only when READ_PHONE_STATE is already granted; otherwise it is skipped
        // for this process start, as nothing here requests the permission.
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            ServerTimeSync.syncServerTime(this);
        }

        // 桌面组件更新
        WidgetUpdater.update(this,2,0,null);
    }
}
