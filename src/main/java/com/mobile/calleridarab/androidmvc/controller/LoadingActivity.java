/*
 * Splash screen with two paths, chosen in onResume by AppSettings.isNewUser. For a new user the
 * tap area stays visible, and a tap opens RepuestPermissionActivity or GuideActivity. For a
 * returning user the tap area is hidden and two mechanisms race to open HomeActivity. A Timer
 * polls the static ad flags every second on the main thread through checkAdState, and a 5 s
 * fallback on fallbackHandler runs unless an ad is showing. autoEnter is shared by checkAdState,
 * enterMain and the fallback. onPause stops both mechanisms and onResume builds them again.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.view.DiffuseView;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.FirstUseTracker;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.util.ads.AdController;
import com.mobile.calleridarab.util.ads.AdHelper;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingActivity extends Activity implements View.OnClickListener {
    /**
     * hasDisplayedAd and canEnterMain are set by AppOpenManager and consumed once by checkAdState,
     * which clears each flag when it reads it; enteredMain records that checkAdState opened
     * HomeActivity.
     */
    public static boolean hasDisplayedAd = false;
    public static boolean enteredMain = false;
    public static boolean canEnterMain = false;

    /**
     * Holds the most recently created instance so other code can call enterMain; onDestroy clears
     * it.
     */
    private static LoadingActivity instance = null;

    private Typeface typeface;
    private FrameLayout frameLayout;
    private TextView titleText;
    private TextView privacyLink = null;

    DiffuseView diffuseView;

    private Timer timer = null;
    private TimerTask timeTask;
    private Handler fallbackHandler = new Handler();//创建一个延迟跳转的handler

    /**
     * True while the 5 s fallback may still open HomeActivity; enterMain, the fallback itself, and
     * checkAdState after an ad was shown each set it to false, and onResume sets it back to true.
     */
    private boolean autoEnter = true;

    /**
     * Returns null before the first onCreate and after the registered instance is destroyed, so
     * callers must check before calling enterMain.
     */
    public static LoadingActivity getInstance() {
        return instance;
    }

    /**
     * Must run after setContentView, because every lookup here reads the activity_loading layout;
     * clicks on the whole frame layout go to onClick.
     */
    private void initViews() {

        typeface = FontUtils.getRobotoTypeface();

        frameLayout = (FrameLayout) findViewById(R.id.layout_start);
        titleText = (TextView) findViewById(R.id.loading_title_text);
        privacyLink = (TextView) findViewById(R.id.privacy_link);

        titleText.setTypeface(typeface);
        privacyLink.setTypeface(typeface);
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());

        frameLayout.setOnClickListener(this);
        diffuseView = (DiffuseView) findViewById(R.id.diffuseView);
        // The animation keeps running until onDestroy calls stop.
        diffuseView.start();
    }

    /**
     * Runs on the main thread, posted by the Timer once a second until its task is cancelled.
     */
    private void checkAdState() {
        if (Logger.debug) {
            Logger.logError("AppOpenManager", "canEnterMain:" + canEnterMain);
            Logger.logError("AppOpenManager", "hasDisplayedAd:" + hasDisplayedAd);
        }

        // The ad-shown flag is handled first. If both flags are set in the same tick, the fallback
        // is disarmed and HomeActivity still opens below. Once polling is cancelled here, a
        // canEnterMain set in a later second is not read by this method.
        if (hasDisplayedAd) {
            hasDisplayedAd = false;
            if (timeTask != null) {
                timeTask.cancel();
            }
            autoEnter = false;
        }

        // Cancelling the task before enterMain keeps a later tick from reading the flag again and
        // opening HomeActivity twice.
        if (canEnterMain) {
            canEnterMain = false;
            if (timeTask != null) {
                timeTask.cancel();
            }
            enteredMain = true;
            if (Logger.debug) {
                Logger.logError("AppOpenManager", "enterMain");
            }
            enterMain();
        }
    }

    /**
     * Clearing autoEnter first stops the delayed fallback from launching a second HomeActivity.
     * The splash screen is closed, so that pressing back from HomeActivity does not return to it.
     */
    public void enterMain() {
        autoEnter = false;
        Intent intent = new Intent(LoadingActivity.this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.layout_start) {
            FlurryAgent.logEvent("start_bt_clicknum");

            // API 23 and later take the runtime permission screen first; older devices go straight
            // to the guide.
            if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent(getApplicationContext(),
                        RepuestPermissionActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            } else {
                Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
            // Finishing the splash here means back from the next screen does not return to it.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the try block, so getInstance returns this activity even if the layout setup
        // below throws.
        instance = LoadingActivity.this;
        // Any exception in setup is printed and swallowed; the activity stays open with whatever
        // views were already set up.
        try {
            setContentView(R.layout.activity_loading);

            initViews();

            // This delayed event uses its own Handler, not fallbackHandler, so onPause and
            // onDestroy do not cancel it.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    FlurryAgent.logEvent("loading_activity_show");
                }
            }, 700);


            // 预加载广告
            if (AdController.isAdEnabled()) {
                AdHelper.preloadAd(this);
            }

            // This class extends Activity, not MyBaseActivity, so it does not get that class's
            // countBrowsePage call; the page count is raised directly here instead.
            if (FirstUseTracker.isFirstUse()) {
                FirstUseTracker.getInstance().tracking = true;
                FirstUseTracker.getInstance().firstUseStartTime = System.currentTimeMillis();
                FirstUseTracker.getInstance().browsePageCount = FirstUseTracker.getInstance().browsePageCount + 1;
            }

            // 首次安装打开
            if (!AppSettings.hasShownLoading()) {
                FlurryAgent.logEvent("loading_activity_frist_show");
                AppSettings.setLoadingShown(true);  // 标记为已显示
            }
            AppSettings.saveLoadingState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The fallback to HomeActivity goes with the splash screen.
        fallbackHandler.removeCallbacksAndMessages(null);
        // Only this instance is cleared, so a newer LoadingActivity that registered itself first
        // stays reachable through getInstance.
        if (instance == this) {
            instance = null;
        }
        if (diffuseView != null) {
            diffuseView.stop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First-use data is reported on back, and the key then goes on to the default handling
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  // 监控返回键
            FirstUseTracker.getInstance().reportFirstUse();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad check and the fallback to HomeActivity stop while the splash screen is away;
        // onResume starts them again.
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, which is why onResume creates a fresh Timer
            // rather than reusing this one.
            timer.cancel();
        }
        fallbackHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume with the guide done starts a new Timer and a new 5 s fallback; onPause
        // stopped the earlier ones.
        boolean isShowGuide = AppSettings.isNewUser(getApplicationContext());
        if (!isShowGuide) {
            // Both flags are reset on each resume, so a fallback cancelled by onPause is armed
            // again.
            autoEnter = true;
            enteredMain = false;
            // Hiding the tap area keeps a returning user off the permission and guide path.
            frameLayout.setVisibility(View.GONE);
            privacyLink.setVisibility(View.GONE);

            // 检查广告加载结果和超时时间
            timer = new Timer();
            // Cancels the task left by an earlier resume before it is replaced.
            if (timeTask != null) {
                timeTask.cancel();
            }
            timeTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkAdState();
                        }
                    });
                }
            };

            // 从0开始，每1秒执行一次
            timer.schedule(timeTask, 0, 1000);

            // 延时5秒进入首页
            fallbackHandler.postDelayed(new Runnable() {
                public void run() {
                    if (Logger.debug) {
                        Logger.logError("AppOpenManager", "delayedJudge:" + autoEnter);
                    }
                    // After 5000 ms the poll is stopped whatever happens next. With no loaded ad,
                    // or an ad that is not showing, HomeActivity opens. If an ad is showing at
                    // that moment, both the poll and the fallback end without opening
                    // HomeActivity.
                    if (autoEnter) {
                        autoEnter = false;

                        // 清除定时任务
                        if (timeTask != null) {
                            timeTask.cancel();
                        }

                        if (ArabcilApplication.getInstance().appOpenManager.
                                appOpenAd == null) {
                            enterMain();
                        } else {
                            // 判断广告属否显示
                            if (!ArabcilApplication.getInstance().appOpenManager.isShowingAd) {
                                enterMain();
                            }
                        }
                    }
                }
            }, 5000); // 这里设置当前界面的延迟时间为5000ms
        } else {

            // 记录三天后的时间点
            AppSettings.setGuideSnoozeUntil(getApplicationContext(),
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 3);
        }
    }
}
