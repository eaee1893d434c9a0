// Stand-in for the AdMob SDK (not served): AdActivity, the screen of a full-screen ad. Here a
// plain page that says "Ad"; a tap closes it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView page = new TextView(this);
        page.setText("Ad");
        page.setTextSize(32);
        page.setGravity(Gravity.CENTER);
        page.setTextColor(Color.DKGRAY);
        page.setBackgroundColor(Color.LTGRAY);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppOpenAd.dismissed();
    }
}
