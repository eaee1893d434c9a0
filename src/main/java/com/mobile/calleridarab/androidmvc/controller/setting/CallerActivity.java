/*
 * Caller settings screen that loads three on/off options and a two-value caller ID mode from
 * AppSettings into switches and radio buttons. Every user change is written straight back through
 * AppSettings. onCreate loads the typeface, wires the back arrow, builds the controls in
 * setupViews and last reads the "setkey" intent extra into returnTarget. The back arrow and the
 * hardware back key share one exit rule: when returnTarget is 777, HomeActivity is started before
 * finishing; otherwise the screen just finishes. Both paths use the slide animation.
 */
package com.mobile.calleridarab.androidmvc.controller.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Switch;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;

public class CallerActivity extends MyBaseActivity {

	private TextView firstLabel;
	private TextView secondLabel;
	private TextView thirdLabel;
	private TextView headerText ;
	private TextView footerText ;

	private Typeface typeface;
	private Switch firstSwitch;
	private Switch secondSwitch;
	private Switch thirdSwitch;

	private RadioButton defaultModeRadio;
	private RadioButton alternateModeRadio;

	private ImageView backButton;

	// 777 means the screen was opened from outside the app flow; going back returns to home
	private int returnTarget ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caller);

		if (AppUtils.isRtl(getApplicationContext())
				&& (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			getWindow().getDecorView().setLayoutDirection(
					View.LAYOUT_DIRECTION_RTL);
		}

		// This must come before the setupViews call below, because setupViews applies this
		// typeface to its labels and would otherwise get null.
		typeface = Typeface.createFromAsset(this.getAssets(),
				"Roboto-Regular.ttf");

		backButton = (ImageView) findViewById(R.id.alertsetting_back);
		if (AppUtils.isRtl(getApplicationContext())) {
			backButton.setImageDrawable(getResources().getDrawable(
					R.drawable.arrow_back_right));
		}
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the same exit rule as onKeyDown. It is checked at click time, so it sees
				// the value read from the intent at the end of onCreate.
				if (returnTarget == 777) {
					Intent goHome = new Intent(CallerActivity.this,
							HomeActivity.class);
					startActivity(goHome);
					finish();
				} else
					finish();
				overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
			}
		});
		setupViews();
		
		// This is read after setupViews. A missing extra leaves returnTarget at 0, which means a
		// plain finish on back.
		if((getIntent() !=null))
			returnTarget = getIntent().getIntExtra("setkey", 0) ;

	}

	/**
	 * Binds the labels and controls and sets each control from its stored value. The listeners are
	 * attached only afterwards, so these initial setChecked calls never write settings back.
	 */
	private void setupViews() {
		firstLabel = (TextView) findViewById(R.id.caller_text_idequals);
		secondLabel = (TextView) findViewById(R.id.caller_text_idpresent);
		headerText  = (TextView) findViewById(R.id.caller_text_header);
		footerText  = (TextView) findViewById(R.id.caller_text_footer) ;
		
		
		

		TextView defaultModeText = (TextView) findViewById(R.id.callerid_mode_default);
		TextView alternateModeText = (TextView) findViewById(R.id.callerid_mode_alternate);
		TextView idModeText = (TextView) findViewById(R.id.callerid_idmode);
		
		
		defaultModeText.setTypeface(typeface);
		alternateModeText.setTypeface(typeface);
		idModeText.setTypeface(typeface);

		firstSwitch = (Switch) findViewById(R.id.caller_switch_idequals);

		if (AppSettings.isIdEqualsEnabled(this)) {
			firstSwitch.setChecked(true);
		} else {
			firstSwitch.setChecked(false);
		}

		secondSwitch = (Switch) findViewById(R.id.caller_switch_idpresent);

		if (AppSettings.isIdPresentEnabled(this)) {
			secondSwitch.setChecked(true);
		} else {
			secondSwitch.setChecked(false);
		}

		thirdSwitch = (Switch) findViewById(R.id.caller_switch_callingidify);

		if (AppSettings.isCallingIdifyEnabled(this)) {
			thirdSwitch.setChecked(true);
		} else {
			thirdSwitch.setChecked(false);
		}

		// Each switch listener stores the new checked state unchanged, using the application
		// context.
		firstSwitch
				.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(Switch arg0, boolean isChecked) {
						if (isChecked) {
							AppSettings.setIdEqualsEnabled(getApplicationContext(), true);
						} else {
							AppSettings.setIdEqualsEnabled(getApplicationContext(), false);
						}

					}
				});

		secondSwitch
				.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(Switch arg0, boolean isChecked) {
						if (isChecked) {
							AppSettings.setIdPresentEnabled(getApplicationContext(), true);
						} else {
							AppSettings.setIdPresentEnabled(getApplicationContext(), false);
						}

					}
				});

		thirdSwitch
				.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(Switch arg0, boolean isChecked) {
						if (isChecked) {
							AppSettings.setCallingIdifyEnabled(getApplicationContext(), true);
						} else {
							AppSettings.setCallingIdifyEnabled(getApplicationContext(), false);
						}

					}
				});

		// caller id mode: 0 = default, 1 = alternate
		defaultModeRadio = (RadioButton) findViewById(R.id.callerid_default);
		alternateModeRadio = (RadioButton) findViewById(R.id.callerid_alternate);
		
		// A stored value other than 0 or 1 matches no case and leaves both radios in their layout
		// state.
		int mode=AppSettings.getCallerIdMode(getApplicationContext()) ;
		switch (mode) {
		case 0:
			defaultModeRadio.setChecked(true);
			alternateModeRadio.setChecked(false);
			break;
		case 1:
			alternateModeRadio.setChecked(true);
			defaultModeRadio.setChecked(false);
			break;

		default:
			break;
		}
		
		// The two radio listeners keep the pair exclusive: each sets the other button to the
		// opposite state and stores the matching mode. For example, tapping alternate while
		// default is checked stores 1 and unchecks default. Default's listener then fires with
		// false, stores 1 again and checks alternate, which is already checked, so the chain stops
		// there.
		defaultModeRadio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						if (isChecked) {
							AppSettings
									.setCallerIdMode(getApplicationContext(), 0);
							alternateModeRadio.setChecked(false);
						} else {
							AppSettings
									.setCallerIdMode(getApplicationContext(), 1);
							alternateModeRadio.setChecked(true);
						}

					}
				});

		alternateModeRadio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton button,
							boolean isChecked) {
						if (isChecked) {
							AppSettings
									.setCallerIdMode(getApplicationContext(), 1);
							defaultModeRadio.setChecked(false);
						} else {
							AppSettings
									.setCallerIdMode(getApplicationContext(), 0);
							defaultModeRadio.setChecked(true);
						}

					}
				});

		// thirdLabel is bound here, after the controls, and then all five labels get the same
		// typeface.
		thirdLabel = (TextView) findViewById(R.id.caller_text_callingidify);
		headerText.setTypeface(typeface);
		footerText.setTypeface(typeface);
		firstLabel.setTypeface(typeface);
		secondLabel.setTypeface(typeface);
		thirdLabel.setTypeface(typeface);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling cannot finish the screen a
		// second time or bypass the home redirect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			
			if (returnTarget == 777) {
				Intent goHome = new Intent(CallerActivity.this,
						HomeActivity.class);
				startActivity(goHome);
				finish();
			} else
				finish();
			overridePendingTransition(R.anim.slide_left,
					R.anim.slide_right);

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
