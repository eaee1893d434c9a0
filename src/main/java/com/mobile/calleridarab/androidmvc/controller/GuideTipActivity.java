/*
 * Shows a tip screen, logging tip_show when created and tip_click_close when the close icon or the
 * dismiss view is tapped. Both taps and the back key go through the overridden finish, which
 * clears the root background to transparent before closing. On right-to-left locales the window is
 * laid out right to left.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

public class GuideTipActivity extends NormalBaseActivity {
    private TextView messageView;
    private ImageView closeButton;
    private View dismissView;
    private RelativeLayout rootLayout;

    @Override
    public void finish() {
        // rootLayout is assigned in onCreate, so a finish before that skips the background change.
        if(rootLayout != null) {
            // #00000000 has zero alpha, making the background fully transparent.
            rootLayout.setBackgroundColor(Color.parseColor("#00000000"));
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_guide);

        if(AppUtils.isRtl(getApplicationContext())) {
            // setLayoutDirection exists only from API 17, so older devices keep the default
            // direction.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        FlurryAgent.logEvent("tip_show");
        Typeface typeface = FontUtils.getRobotoTypeface();

        closeButton = (ImageView)findViewById(R.id.close);
        dismissView = findViewById(R.id.dismiss);
        messageView = (TextView)findViewById(R.id.tip_message);
        messageView.setTypeface(typeface);

        rootLayout = (RelativeLayout)findViewById(R.id.root);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("tip_click_close");
                finish();
            }
        });
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("tip_click_close");
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes back through the overridden finish so the background is cleared, then still
            // passes the key to super.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
