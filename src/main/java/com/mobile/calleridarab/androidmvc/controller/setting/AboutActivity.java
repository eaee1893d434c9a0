/*
 * Shows the about screen: onCreate inflates the layout, mirrors it for right-to-left locales,
 * fills in the version line, applies the Roboto typeface to the four text views and wires the back
 * arrow. The arrow and the hardware back key both close the screen with the same slide animation.
 */
package com.mobile.calleridarab.androidmvc.controller.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

public class AboutActivity extends MyBaseActivity {
	
	private ImageView backButton ;
	private TextView versionText ;
	
	private TextView footerText ;
	
	private TextView contactText ;
	private TextView policyText ;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        
        
        // The layout is mirrored only from API 17 up, where View.setLayoutDirection exists; older
        // devices keep the default left-to-right layout.
        if(AppUtils.isRtl(getApplicationContext()) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)){
        	getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        
        footerText = (TextView) findViewById(R.id.about_text_footer);
        contactText= (TextView) findViewById(R.id.about_text_contact);
        policyText = (TextView) findViewById(R.id.about_text_privacy_policy);
        versionText = (TextView) findViewById(R.id.about_text_version);
        // The label and version are joined with a bare colon, so a version of 2.0 shows as the
        // localized version label followed by ":2.0".
        versionText.setText(getResources().getString(R.string.version) + ":" + AppUtils.getAppVersion(this)) ;
        
       
        backButton = (ImageView) findViewById(R.id.about_back);
          // The arrow image is swapped on RTL at any API level, so it follows the reading
          // direction even where the layout itself is not mirrored.
          if(AppUtils.isRtl(getApplicationContext())){
        	 backButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_back_right)) ; 
          }
        backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
             	// This runs after finish so the screen closes with the slide pair instead of the
             	// default transition.
             	overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
			}
		});
      
        
        
        contactText.setTypeface(FontUtils.getRobotoTypeface());
        policyText.setTypeface(FontUtils.getRobotoTypeface());
        versionText.setTypeface(FontUtils.getRobotoTypeface());
        footerText.setTypeface(FontUtils.getRobotoTypeface());
        
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back press, so the default handling does not run after the
        // custom finish and animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	
        	
        	this.finish();
        	overridePendingTransition(R.anim.slide_left,R.anim.slide_right);
        	
        	return true;
        }

        return super.onKeyDown(keyCode, event);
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
