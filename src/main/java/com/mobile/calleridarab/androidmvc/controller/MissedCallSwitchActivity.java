/*
 * One-time prompt for the missed-call feature. Both buttons lead to HomeActivity with the is_first
 * extra and close this screen. The enable button first turns the missed-call switch on in
 * AppSettings, while the close button leaves the setting unchanged. A show event is logged on
 * every creation, and a first-show event when AppSettings.isFirstTime reports its key as new.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.flurry.android.FlurryAgent;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.FontUtils;

public class MissedCallSwitchActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_missed_call_frist_switch_player);

        TextView title_text = (TextView) findViewById(R.id.missed_title_text);
        TextView content_sub_text = (TextView) findViewById(R.id.dlg_content_sub);
        TextView content_des_text = (TextView) findViewById(R.id.dlg_content_des);
        CardView enable_layout = (CardView) findViewById(R.id.enable_layout);
        TextView enable_text = (TextView) findViewById(R.id.enable_text);
        TextView hint_text = (TextView) findViewById(R.id.hint_text);
        ImageView close_image = (ImageView) findViewById(R.id.missed_close_image);

        Typeface typeface = FontUtils.getRobotoTypeface();
        title_text.setTypeface(typeface);
        content_sub_text.setTypeface(typeface);
        content_des_text.setTypeface(typeface);
        hint_text.setTypeface(typeface);
        enable_text.setTypeface(typeface);

        enable_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting is stored before HomeActivity starts, so the new screen can already
                // read the switch as on.
                AppSettings.setMissedCallSwitchEnabled(MissedCallSwitchActivity.this, true);

                Intent intent = new Intent();
                // Both buttons pass is_first = true, so HomeActivity receives the same extra
                // whichever button was tapped.
                intent.putExtra("is_first", true);
                intent.setClass(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                // Called after finish, this fade applies to the switch away from this screen; the
                // close path below uses the default transition.
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                FlurryAgent.logEvent("MissedCallSwitchActivity_Enable");
            }
        });

        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.putExtra("is_first", true);
                intent.setClass(getApplicationContext(), HomeActivity.class);
                startActivity(intent);
                finish();
                FlurryAgent.logEvent("MissedCallSwitchActivity_Close");
            }
        });

        FlurryAgent.logEvent("MissedCallSwitchActivity_Show");
        // The key string is shared with AppSettings storage; renaming it would fire the first-show
        // event again for existing installs.
        if (AppSettings.isFirstTime("MissedCallSwitchActivity_frist")) {
            FlurryAgent.logEvent("MissedCallSwitchActivity_frist_show");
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
