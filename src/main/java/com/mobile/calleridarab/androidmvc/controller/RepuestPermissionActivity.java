/*
 * First-run permission gate. The button checks the required permissions and either moves on or
 * asks for all of them through PermissionUtils. Once they are granted, server time is synced. If
 * notification access is still off, its settings open and a Timer checks every 500 ms whether it
 * was turned on. enterNextScreen then opens GuideActivity for a new user or HomeActivity
 * otherwise, and closes this screen. onRestart stops the Timer poll on return from settings, and
 * onDestroy tears down the handler, task and Timer.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.module.ServerTimeSync;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.FirstUseTracker;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.permission.NotificationAccessUtil;
import com.mobile.calleridarab.permission.PermissionUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RepuestPermissionActivity extends MyBaseActivity implements
        View.OnClickListener {
    private TextView title_text;
    private TextView dlg_des_txt;
    private Button permission_button;
    private Timer pollTimer;
    private TimerTask pollTask;
    /**
     * Set when the notification settings are opened; onRestart reads it to stop the poll on the
     * way back.
     */
    private boolean waitingForSettings;
    /**
     * Set once this screen is leaving, by moving on, relaunching or being destroyed, so later 1001
     * messages do nothing.
     */
    private boolean destroyed = false;

    /**
     * On message 1001, once access is on: if all required permissions are held, it moves on;
     * otherwise it reopens this screen with refresh = true, which makes MyBaseActivity set
     * isRefresh and skips the show event. Without access it re-posts itself every 800 ms.
     */
    private Handler pollHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                if (Logger.debug) {
                    Logger.logError("wbb", "刷新....");
                }
                if (!destroyed) {
                    if (NotificationAccessUtil.hasNotificationAccess(getApplicationContext())) {
                        if (PermissionUtils.hasRequiredPermissions(RepuestPermissionActivity.this)) {
                            destroyed = true;
                            enterNextScreen();
                        } else {
                            Intent intent = new Intent(RepuestPermissionActivity.this, RepuestPermissionActivity.class);
                            intent.putExtra("refresh", true);
                            startActivity(intent);
                            destroyed = true;
                            finish();
                        }
                    } else if (pollHandler != null) {
                        pollHandler.removeMessages(1001);
                        pollHandler.sendEmptyMessageDelayed(1001, 800);
                    }
                }
            }
            return false;
        }
    });

    private void requestPermissions() {
        PermissionUtils.requestAllPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                // The application object is passed instead of this activity, so the sync does not
                // hold onto the screen.
                ServerTimeSync.syncServerTime(ArabcilApplication.getInstance());

                // Access is checked before the settings are opened, so a user who already allowed
                // it goes straight on.
                boolean open = NotificationAccessUtil.hasNotificationAccess(getApplicationContext());
                if (!open) {
                    try {
                        NotificationAccessUtil.openNotificationSettings(ArabcilApplication.getInstance());
                        waitingForSettings = true;

                        pollTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkNotificationEnabled();
                                    }
                                });
                            }
                        };

                        if (pollTimer != null) {
                            // Polls every 500 ms from the Timer thread; each check runs on the main
                            // thread, where enterNextScreen starts the next screen.
                            pollTimer.schedule(pollTask, 0, 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    enterNextScreen();
                }
            }
        });
    }

    private void initViews() {
        Typeface typeface = FontUtils.getRobotoTypeface();

        title_text = (TextView) findViewById(R.id.request_title_text);
        dlg_des_txt = (TextView) findViewById(R.id.dlg_des_txt);

        title_text.setTypeface(typeface);
        dlg_des_txt.setTypeface(typeface);

        permission_button = (Button) findViewById(R.id.permission_button);
        permission_button.setOnClickListener(this);

        // Created once per activity; onDestroy cancels it and sets it to null, after which the
        // null check in requestPermissions skips scheduling.
        pollTimer = new Timer();
    }

    /**
     * Runs on the main thread for each Timer tick. When access is found, cancelling the task
     * before moving on keeps a later tick from opening the next screen a second time.
     */
    private void checkNotificationEnabled() {
        try {
            boolean open = NotificationAccessUtil.hasNotificationAccess(getApplicationContext());
            if (open) {
                pollTask.cancel();
                if (Logger.debug) Logger.logError("wbb", "开启了通知管理");

                enterNextScreen();
            } else {
                if (Logger.debug) Logger.logError("wbb", "未开启通知管理");

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void enterNextScreen() {
        // isNewUser decides the next step: true leads to the guide, false to the home screen.
        boolean isShowGuide = AppSettings.isNewUser(getApplicationContext());
        if (isShowGuide) {
            Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            finish();
            // This later call with 0, 0 replaces the fade requested above, so leaving for
            // HomeActivity has no animation.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.permission_button) {
            // A user who already holds the permissions skips the request dialog and the
            // notification step.
            if (PermissionUtils.hasRequiredPermissions(this)) {
                enterNextScreen();
            } else {
                requestPermissions();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);
        if (Logger.debug) Logger.logError("wbb", "RepuestPermissionActivity");

        initViews();

        // Only a fresh open counts as a show; a reopen marked with refresh, as the poll handler
        // does, is not logged again.
        if (!isRefresh)
            FlurryAgent.logEvent("RepuestPermissionActivity_show");
        if (AppSettings.isFirstTime("RepuestPermissionActivity_frist")) {
            FlurryAgent.logEvent("RepuestPermissionActivity_frist_show");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The flag is set first, so a poll message already in flight sees it and stops. The
            // handler, task and Timer are then released, and cancelling the Timer ends its thread.
            destroyed = true;

            if (pollHandler != null) {
                pollHandler.removeMessages(1001);
                pollHandler = null;
            }

            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }

            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On back, first-use data is reported and an exit event is logged before the default
            // handling.
            FirstUseTracker.getInstance().reportFirstUse();

            FlurryAgent.logEvent("RepuestPermissionActivity_exit");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Returning from the settings stops the 500 ms poll; any failure while cancelling is
            // printed and ignored.
            if (waitingForSettings) {
                waitingForSettings = false;
                pollTask.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
