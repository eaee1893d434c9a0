/*
 * Shows a notification guide screen that closes when the user taps the container, the overlay or
 * the close icon, or presses back. Each of these paths calls finish followed by
 * overridePendingTransition with the same slide-in and slide-out animations. onCreate must load
 * the typeface before initViews applies it to the title, content and sense_content texts.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.util.FontUtils;

public class GuideNotifiPerActivity extends NormalBaseActivity implements View.OnClickListener {
    private Typeface typeface;
    private FrameLayout containerLayout;
    private View overlayView;
    private ImageView backButton;
    private void initViews() {
        containerLayout = (FrameLayout)findViewById(R.id.container);
        backButton = (ImageView)findViewById(R.id.close);
        overlayView = findViewById(R.id.overlay);
        TextView title = (TextView)findViewById(R.id.title);
        title.setTypeface(typeface);
        TextView content = (TextView)findViewById(R.id.content);
        ((TextView)findViewById(R.id.sense_content)).setTypeface(typeface);
        content.setTypeface(typeface);
        containerLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        overlayView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                // Calling overridePendingTransition right after finish sets the exit animation for
                // this activity.
                finish();
                overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.overlay:
                finish();
                overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            case R.id.close:
                finish();
                overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifi_guide);
        // Loaded before initViews, which applies it to three text views; in the other order they
        // would be given null.
        typeface = FontUtils.getRobotoTypeface();
        initViews();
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
            finish();
            overridePendingTransition(R.anim.activity_slide_in, R.anim.activity_slide_out);
            // Returns true so the event is consumed and super does not also handle back; the
            // activity closes with the same animation as the taps.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
