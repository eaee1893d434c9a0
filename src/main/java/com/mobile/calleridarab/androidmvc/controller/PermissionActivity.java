/*
 * Screen listing the two permissions that are still missing: exemption from battery optimization
 * (API 23 and later) and notification access. onResume shows only the missing rows and closes the
 * screen once none are left. Tapping the notification row opens the system settings and starts an
 * 800 ms poll on refreshHandler. When access is found, the poll starts a fresh copy of this screen
 * and finishes the current one. finishing and the nulled handler stop the poll once the activity
 * is closing.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.permission.NotificationAccessUtil;
import com.mobile.calleridarab.permission.PermissionUtils;

public class PermissionActivity extends MyBaseActivity {

    private LinearLayout permissionLayout;
    private LinearLayout notificationLayout;
    private boolean hasPermissions = false;
    /**
     * Set when this screen is closing or relaunching itself; a pending poll message that still
     * arrives then does nothing.
     */
    private boolean finishing = false;

    // 轮询通知监听权限，开启后重新打开当前界面
    private android.os.Handler refreshHandler = new android.os.Handler(new android.os.Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                if (Logger.debug) {
                    Logger.logError("wbb", "刷新....");
                }

                if (finishing) {
                    return false;
                }

                if (NotificationAccessUtil.hasNotificationAccess(getApplicationContext())) {
                    // Starting a new instance instead of just refreshing runs onCreate and
                    // onResume again, so both rows are evaluated from scratch.
                    Intent intent = new Intent(PermissionActivity.this, PermissionActivity.class);  // 显式指定当前Activity
                    startActivity(intent);
                    finishing = true;
                    PermissionActivity.this.finish();  // 指定关闭当前Activity
                } else {
                    if (refreshHandler != null) {
                        // Removing before re-posting keeps at most one pending 1001 message, so
                        // repeated taps on the notification row do not stack parallel polls.
                        refreshHandler.removeMessages(1001);
                        refreshHandler.sendEmptyMessageDelayed(1001, 800);
                    }
                }
            }
            return false;
        }
    });

    private void initViews() {
        ImageView close_image = (ImageView) findViewById(R.id.close_image);
        TextView title_text = (TextView) findViewById(R.id.title_text);
        TextView battery_title = (TextView) findViewById(R.id.hintdz_1_title);
        TextView battery_context = (TextView) findViewById(R.id.hintdz_1_context);
        TextView battery_button = (TextView) findViewById(R.id.real_tit);
        TextView notification_context = (TextView) findViewById(R.id.real_context);
        TextView notification_hint = (TextView) findViewById(R.id.notification_hint);
        TextView notification_title = (TextView) findViewById(R.id.notification_title);

        permissionLayout = (LinearLayout) findViewById(R.id.layout_permission);
        notificationLayout = (LinearLayout) findViewById(R.id.layout_fsmei);

        Typeface typeface = FontUtils.getRobotoTypeface();
        title_text.setTypeface(typeface);
        battery_title.setTypeface(typeface);
        battery_context.setTypeface(typeface);
        battery_button.setTypeface(typeface);
        notification_context.setTypeface(typeface);
        notification_hint.setTypeface(typeface);
        notification_title.setTypeface(typeface);

        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        battery_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is handled here; when the user comes back, onResume checks the
                // exemption again and hides the row if it was granted.
                PermissionUtils.requestBatteryOptimization(PermissionActivity.this);
            }
        });

        notification_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationAccessUtil.openNotificationSettings(PermissionActivity.this);
                // Polling starts right away, while the settings screen is still opening.
                requestRefresh();
            }
        });
    }

    private void requestRefresh() {
        if (refreshHandler != null)
            refreshHandler.sendEmptyMessage(1001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishing = true;
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1001);  // 清除消息队列
            // Nulling the field makes the handler's own re-post check skip, so a message already
            // being handled cannot schedule another one.
            refreshHandler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assumed true; each check that finds something missing sets it back to false.
        hasPermissions = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isIgnoringBatteryOptimization(PermissionActivity.this)) {
                permissionLayout.setVisibility(View.GONE);
            } else {
                permissionLayout.setVisibility(View.VISIBLE);
                hasPermissions = false;
            }
        } else {
            // Below API 23 there is no battery optimization to exempt from, so the row never
            // shows.
            permissionLayout.setVisibility(View.GONE);
        }

        if (NotificationAccessUtil.hasNotificationAccess(PermissionActivity.this)) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
            hasPermissions = false;
        }

        // This also runs on the first resume, so the screen closes at once when nothing is
        // missing.
        if (hasPermissions) {
            finish();
        }
    }
}
