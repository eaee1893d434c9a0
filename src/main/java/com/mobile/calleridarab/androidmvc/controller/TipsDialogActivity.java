/*
 * Dialog-style activity that asks for permission to draw over other apps. Cancel logs an event and
 * closes. Enable logs an event and, on API 23 and later, opens the overlay settings page for the
 * package in a new task. It then starts GuideTipActivity 500 ms later and closes. finish is
 * overridden to clear the dialog backdrop first. On right-to-left locales the window layout is
 * forced to RTL.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

public class TipsDialogActivity extends MyBaseActivity {
    private RelativeLayout dlg_up_layout;
    private RelativeLayout linearlayout_noupdate;
    private FrameLayout linearlayout_update;
    private TextView text_dlg_title;

    private Typeface typeface;

    private void initViews() {
        typeface = FontUtils.getRobotoTypeface();

        text_dlg_title = (TextView) findViewById(R.id.text_dlg_title); //权限弹窗标题
        TextView text_dlg_des = (TextView) findViewById(R.id.text_dlg_des); //权限弹窗内容
        TextView text_dlg_btns = (TextView) findViewById(R.id.text_dlg_btns); //未启用按钮
        TextView text_dlg_btns1 = (TextView) findViewById(R.id.text_dlg_btns1); //启用按钮

        text_dlg_des.setTypeface(typeface);
        text_dlg_btns.setTypeface(typeface);
        text_dlg_btns1.setTypeface(typeface);
        text_dlg_title.setTypeface(typeface);

        dlg_up_layout = (RelativeLayout) findViewById(R.id.dlg_up_layout);
        linearlayout_noupdate = (RelativeLayout) findViewById(R.id.linearlayout_noupdate);
        linearlayout_update = (FrameLayout) findViewById(R.id.linearlayout_update);

        linearlayout_noupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("permission_click_cancel");
                finish();
            }
        });
        linearlayout_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("permission_click_enable");
                // Greater than 22 means API 23 and later; on older versions nothing opens and the
                // dialog just closes.
                if (Build.VERSION.SDK_INT > 22) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.mobile.calleridarab"));
                    // The settings screen starts in its own task, apart from this dialog, which
                    // finishes right after.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    // Called after the settings screen has started, so the tip is requested half a
                    // second later.
                    openGuideTip();

                }
                finish();
            }
        });
    }

    private void openGuideTip() {
        // The Runnable is posted on the main thread and is not removed when this activity
        // finishes, so it still starts GuideTipActivity after the finish() in the click handler.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(TipsDialogActivity.this,
                        GuideTipActivity.class);
                startActivity(intent);
            }
        }, 500);   //延时0.5秒
    }

    @Override
    public void finish() {
        if (dlg_up_layout != null) {
            // "#00000000" is fully transparent ARGB, so the dim backdrop is cleared before the
            // window closes.
            dlg_up_layout.setBackgroundColor(Color.parseColor("#00000000"));
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tips_permission);

        FlurryAgent.logEvent("permission_dialog_show");
        initViews();

        // setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so both the RTL check and
        // the version check must pass.
        if (AppUtils.isRtl(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View decorView = getWindow().getDecorView();
            decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
}
