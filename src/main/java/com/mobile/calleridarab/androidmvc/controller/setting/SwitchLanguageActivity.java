/*
 * Shows the list of selectable languages, marks the one currently stored, and applies a new
 * choice. onCreate binds every view and gives the labels the Roboto typeface. On API 17 and later
 * it switches the window to right-to-left for RTL locales. Each language row sends its click to
 * onClick. There the row's id picks a language code, which is passed to setLocale before the
 * static AppUtils.localeChanged flag is raised. MysettingsActivity is then started and this screen
 * finishes. The header back arrow and the hardware back key both go to MysettingsActivity the same
 * way, and only those two paths add the slide animation.
 */
package com.mobile.calleridarab.androidmvc.controller.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

public class SwitchLanguageActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Check marks, one per language row: iconN belongs to itemN. markCurrentLanguage makes at most
	 * one of them visible and never hides any.
	 */
	private ImageView icon1;
	private ImageView icon2;
	private ImageView icon3;
	private ImageView icon4;
	private ImageView icon5;
	private ImageView icon6;
	private ImageView icon7;
	private ImageView icon8;
	private ImageView icon9;
	private ImageView icon10;
	private ImageView icon11;
	private ImageView icon12;
	private ImageView icon13;
	private ImageView icon14;
	private ImageView icon15;
	private ImageView icon16;
	private ImageView icon17;
	private ImageView icon18;
	private ImageView icon19;

	/**
	 * These text views are fetched only so the shared typeface can be set on them. The label3
	 * field is bound to the view with id language_variant.
	 */
	private TextView label1;
	private TextView label2;
	private TextView label3;
	private TextView label4;
	private TextView label5;
	private TextView label6;
	private TextView label7;
	private TextView label8;
	private TextView label9;
	private TextView label10;
	private TextView label11;
	private TextView label12;
	private TextView label13;
	private TextView label14;
	private TextView label15;
	private TextView label16;
	private TextView label17;
	private TextView label18;
	private TextView label19;
	private TextView label20;

	private ImageView switchlanguageback;
	/**
	 * Clickable language rows, all handled by onClick. itemN is bound to language_item_(N-1),
	 * except item19, which takes language_item_18 for zh-TW.
	 */
	private FrameLayout item1;
	private FrameLayout item2;
	private FrameLayout item3;
	private FrameLayout item4;
	private FrameLayout item5;
	private FrameLayout item6;
	private FrameLayout item7;
	private FrameLayout item8;
	private FrameLayout item9;
	private FrameLayout item10;
	private FrameLayout item11;
	private FrameLayout item12;
	private FrameLayout item13;
	private FrameLayout item14;
	private FrameLayout item15;
	private FrameLayout item16;
	private FrameLayout item17;
	private FrameLayout item18;
	private FrameLayout item19;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_switch_language);
		// setLayoutDirection exists only from API 17, so older RTL devices keep the direction the
		// layout gives them.
		if (AppUtils.isRtl(getApplicationContext()) && Build.VERSION.SDK_INT >= 17) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		Typeface typeface = FontUtils.getRobotoTypeface();

		// Labels are bound in no numeric order, and each is given the same typeface. The layout
		// must contain every one of these ids, since a missing one leaves a null that setTypeface
		// dereferences.
		label1 = (TextView) findViewById(R.id.label1);
		label1.setTypeface(typeface);
		label6 = (TextView) findViewById(R.id.label6);
		label6.setTypeface(typeface);
		label7 = (TextView) findViewById(R.id.label7);
		label7.setTypeface(typeface);
		label8 = (TextView) findViewById(R.id.label8);
		label8.setTypeface(typeface);
		label9 = (TextView) findViewById(R.id.label9);
		label9.setTypeface(typeface);

		label10 = (TextView) findViewById(R.id.label10);
		label10.setTypeface(typeface);
		label11 = (TextView) findViewById(R.id.label11);
		label11.setTypeface(typeface);
		label19 = (TextView) findViewById(R.id.label19);
		label19.setTypeface(typeface);
		label12 = (TextView) findViewById(R.id.label12);
		label12.setTypeface(typeface);
		label13 = (TextView) findViewById(R.id.label13);
		label13.setTypeface(typeface);
		label14 = (TextView) findViewById(R.id.label14);
		label14.setTypeface(typeface);
		label15 = (TextView) findViewById(R.id.label15);
		label15.setTypeface(typeface);
		label16 = (TextView) findViewById(R.id.label16);
		label16.setTypeface(typeface);
		label17 = (TextView) findViewById(R.id.label17);
		label17.setTypeface(typeface);
		label18 = (TextView) findViewById(R.id.label18);
		label18.setTypeface(typeface);
		label5 = (TextView) findViewById(R.id.label5);
		label5.setTypeface(typeface);
		label4 = (TextView) findViewById(R.id.label4);
		label4.setTypeface(typeface);
		label2 = (TextView) findViewById(R.id.label2);
		label2.setTypeface(typeface);
		label3 = (TextView) findViewById(R.id.language_variant);
		label3.setTypeface(typeface);
		label20 = (TextView) findViewById(R.id.label20);
		label20.setTypeface(typeface);
		switchlanguageback = (ImageView) findViewById(R.id.switch_language_back);
		// In RTL locales the back arrow drawable is replaced by btn_header_back_rtl. Otherwise it
		// keeps the one from the layout.
		if (AppUtils.isRtl(getApplicationContext())) {
			switchlanguageback.setImageDrawable(getResources().getDrawable(R.drawable.btn_header_back_rtl));
		}
		// Behaves like the hardware back key in onKeyDown: it reopens settings, finishes this
		// screen, then sets the slide animation.
		switchlanguageback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				// overridePendingTransition only affects the transition started by the
				// startActivity and finish calls just before it. Moving it ahead of them would
				// leave the default animation.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		// Icons are only looked up here. Visibility changes happen later, in markCurrentLanguage.
		icon1 = (ImageView) findViewById(R.id.icon1);
		icon2 = (ImageView) findViewById(R.id.icon2);
		icon3 = (ImageView) findViewById(R.id.icon3);
		icon4 = (ImageView) findViewById(R.id.icon4);
		icon5 = (ImageView) findViewById(R.id.icon5);
		icon6 = (ImageView) findViewById(R.id.icon6);
		icon7 = (ImageView) findViewById(R.id.icon7);
		icon8 = (ImageView) findViewById(R.id.icon8);
		icon9 = (ImageView) findViewById(R.id.icon9);
		icon19 = (ImageView) findViewById(R.id.icon19);
		icon10 = (ImageView) findViewById(R.id.icon10);
		icon11 = (ImageView) findViewById(R.id.icon11);
		icon12 = (ImageView) findViewById(R.id.icon12);
		icon13 = (ImageView) findViewById(R.id.icon13);
		icon14 = (ImageView) findViewById(R.id.icon14);
		icon15 = (ImageView) findViewById(R.id.icon15);
		icon16 = (ImageView) findViewById(R.id.icon16);
		icon17 = (ImageView) findViewById(R.id.icon17);
		icon18 = (ImageView) findViewById(R.id.icon18);

		// Every row shares this activity as its listener, so onClick tells rows apart by view id.
		// Adding a language needs a row here, a case in onClick and a branch in
		// markCurrentLanguage.
		item1 = (FrameLayout) findViewById(R.id.language_item_0);// 英语
		item1.setOnClickListener(this);
		item2 = (FrameLayout) findViewById(R.id.language_item_1);// 印尼语
		item2.setOnClickListener(this);
		item3 = (FrameLayout) findViewById(R.id.language_item_2);// 俄语
		item3.setOnClickListener(this);
		item4 = (FrameLayout) findViewById(R.id.language_item_3);// 土耳其语
		item4.setOnClickListener(this);
		item5 = (FrameLayout) findViewById(R.id.language_item_4);// 印地语
		item5.setOnClickListener(this);
		item6 = (FrameLayout) findViewById(R.id.language_item_5);// 希伯来语
		item6.setOnClickListener(this);
		item7 = (FrameLayout) findViewById(R.id.language_item_6);// 波斯语
		item7.setOnClickListener(this);
		item8 = (FrameLayout) findViewById(R.id.language_item_7);// 马来语
		item8.setOnClickListener(this);
		item9 = (FrameLayout) findViewById(R.id.language_item_8);// 中文
		item9.setOnClickListener(this);
		item19 = (FrameLayout) findViewById(R.id.language_item_18);// 中国-台湾
		item19.setOnClickListener(this);
		item10 = (FrameLayout) findViewById(R.id.language_item_9);// 阿拉伯语
		item10.setOnClickListener(this);
		item11 = (FrameLayout) findViewById(R.id.language_item_10);// 西班牙语
		item11.setOnClickListener(this);
		item12 = (FrameLayout) findViewById(R.id.language_item_11);// 越南语
		item12.setOnClickListener(this);
		item13 = (FrameLayout) findViewById(R.id.language_item_12);// 泰语
		item13.setOnClickListener(this);
		item14 = (FrameLayout) findViewById(R.id.language_item_13);// 孟加拉语
		item14.setOnClickListener(this);
		item15 = (FrameLayout) findViewById(R.id.language_item_14);// 德语
		item15.setOnClickListener(this);
		item16 = (FrameLayout) findViewById(R.id.language_item_15);// 法语
		item16.setOnClickListener(this);
		item17 = (FrameLayout) findViewById(R.id.language_item_16);// 韩文
		item17.setOnClickListener(this);
		item18 = (FrameLayout) findViewById(R.id.language_item_17);// 葡萄牙语
		item18.setOnClickListener(this);

		// Called last because it reads the icon fields. Run before they are assigned, it would
		// dereference null.
		markCurrentLanguage();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the stored language code and shows the matching check mark by exact string comparison.
	 * Example: "zh-TW" reaches only its own branch and shows icon19, while "zh" shows icon9. A
	 * code with no branch, such as "ja", leaves every icon as the layout set it.
	 */
	private void markCurrentLanguage() {
		String selectedLanguage = AppSettings.getLanguage(getApplicationContext());
		if (selectedLanguage.equals("en")) {
			icon1.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("hi")) {
			icon5.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("bn")) {
			icon14.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("fa")) {
			icon7.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("ru")) {
			icon3.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("tr")) {
			icon4.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("in")) {
			icon2.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("ms")) {
			icon8.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("zh")) {
			icon9.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("ar")) {
			icon10.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("pt")) {
			icon18.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("th")) {
			icon13.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("es")) {
			icon11.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("iw")) {
			icon6.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("de")) {
			icon15.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("zh-TW")) {
			icon19.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("fr")) {
			icon16.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("ko")) {
			icon17.setVisibility(View.VISIBLE);
		} else if (selectedLanguage.equals("vi")) {
			icon12.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Returning true consumes the back key, so the default handling, which would only finish this
	 * screen, does not run. Settings is reopened with the slide animation instead. Any other key
	 * goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each case stores a language code through setLocale and raises AppUtils.localeChanged. It
	 * then reopens settings and finishes this screen, with no custom animation. A view id not
	 * listed falls through the switch and nothing happens.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.language_item_0:// 英语
				setLocale("en");
				// This file only ever sets the shared static flag to true and never clears it.
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_1:// 印尼语
				setLocale("in");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_2:// 俄语
				setLocale("ru");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_3:// 土耳其语
				setLocale("tr");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_4:// 印地语
				setLocale("hi");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_5:// 希伯来语
				setLocale("iw");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_6:// 波斯语
				setLocale("fa");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_7:// 马来语
				setLocale("ms");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_8:// 中文
				setLocale("zh");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_18:// 中国-台湾
				// zh-TW is a language-plus-region tag, unlike the two-letter codes elsewhere.
				// markCurrentLanguage matches this exact string, so both places must spell it the
				// same.
				setLocale("zh-TW");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_9:// 阿拉伯语
				setLocale("ar");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_10:// 西班牙语
				setLocale("es");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_11:// 越南语
				setLocale("vi");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_12:// 泰语
				setLocale("th");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_13:// 孟加拉语
				setLocale("bn");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_14:// 德语
				setLocale("de");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_15:// 法语
				setLocale("fr");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_16:// 韩语
				setLocale("ko");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
			case R.id.language_item_17:// 葡萄牙语
				setLocale("pt");
				AppUtils.localeChanged = true;
				startActivity(new Intent(getApplicationContext(), MysettingsActivity.class));
				finish();
				break;
		}
	}

}
