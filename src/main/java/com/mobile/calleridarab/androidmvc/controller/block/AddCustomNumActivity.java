/*
 * Adds one block rule of a chosen type: the spinner position becomes the type, and for positions 0
 * to 2 the number comes from the input field, while position 3 hides the field and needs none. The
 * add button's visibility is set by both the spinner listener and the text watcher, so it shows
 * only when the type needs no number or the field holds text. On click, BlockListDao is asked
 * whether the number and type are already stored; a new rule is saved and the user is taken to
 * MyBlockListActivity, while a repeat only shows a warning toast.
 */
package com.mobile.calleridarab.androidmvc.controller.block;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.androidmvc.view.DeletableEditText;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

public class AddCustomNumActivity extends MyBaseActivity {
	private ImageView backButton;
	private TextView titleView;
	private Spinner typeSpinner;
	private TextView numberLabel;
	private DeletableEditText numberInput;
	
	private TextView confirmHint;
	private BlockListDao blockManager;
	
	private Typeface typeface;
	
	/**
	 * Spinner position from custom_number_type_array; it is stored as the record type and also
	 * decides whether the typed number is used (0 to 2) or not (3 and above).
	 */
	private int selectedType;
	
	private String number;
	
	private FrameLayout addButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cutom_num);
		
		// Layout direction can only be set on API 17 and later, so older devices keep the default
		// direction.
		if (AppUtils.isRtl(getApplicationContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				getWindow().getDecorView().setLayoutDirection(
						View.LAYOUT_DIRECTION_RTL);
			}
		}
		
		blockManager = new BlockListDao(getApplicationContext());
		initViews();
	}
	
	private void initViews() {

		backButton = (ImageView) findViewById(R.id.back_view);
		titleView = (TextView) findViewById(R.id.add_cutom_num_title_View);
		typeSpinner = (Spinner) findViewById(R.id.custom_num_type_spinner);
		numberLabel = (TextView) findViewById(R.id.custom_num_text);
		numberInput = (DeletableEditText) findViewById(R.id.number_input);
		confirmHint = (TextView) findViewById(R.id.confirm_hint);
		
		addButton = (FrameLayout) findViewById(R.id.add_num_button);
		// Hidden until the spinner or the text watcher decides there is something to add.
		addButton.setVisibility(View.GONE);
		
		String[] blockModeArray = getResources().getStringArray(R.array.custom_number_type_array);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, blockModeArray);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(adapter);
		
		typeface = FontUtils.getRobotoTypeface();
		titleView.setTypeface(typeface);
		numberLabel.setTypeface(typeface);
		numberInput.setTypeface(typeface);
		confirmHint.setTypeface(typeface);
		
		if (AppUtils.isRtl(getApplicationContext())) {
			backButton.setImageDrawable(getResources().getDrawable(
					R.drawable.action_bar_back_btn_bg_rtl));
		}
		
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_open_parent,
						R.anim.activity_close_next);
			}
		});
		
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				selectedType = position;
				// type 3 needs no number input, the button is shown right away
				if(position == 3) {
					numberLabel.setVisibility(View.GONE);
					numberInput.setVisibility(View.GONE);
					addButton.setVisibility(View.VISIBLE);
				}else {
					numberLabel.setVisibility(View.VISIBLE);
					numberInput.setVisibility(View.VISIBLE);
					// Leaving type 3 recomputes visibility from the field, e.g. switching from 3
					// to 0 with an empty field hides the button again.
					addButton.setVisibility(numberInput.getText().length() > 0 ? View.VISIBLE : View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		numberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				// Hidden before every edit; onTextChanged then shows it again only if text
				// remains.
				addButton.setVisibility(View.GONE);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Decided by the new text length: deleting the last digit hides the button, and
				// typing 5 into an empty field shows it.
				if (numberInput.getText().equals("") || s.length() <= 0) {
					addButton.setVisibility(View.GONE);
				} else {
					addButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 3 and above store the fixed string foreign as the number, so that rule can
				// be added only once through the duplicate check below.
				if(selectedType<3){
					number = numberInput.getText().toString();
				}else{
					number = "foreign";
				}
				if(!number.equals("")){
					// The duplicate check keys on number and type together, so 123 can be stored
					// once as type 0 and again as type 1.
					if(!blockManager.hasBlockRecord(number, String.valueOf(selectedType))){
						blockManager.addBlockRecord(number, selectedType);
						Intent intent = new Intent();
		        		intent.setClass(AddCustomNumActivity.this, MyBlockListActivity.class);
		        		startActivity(intent);
		        		overridePendingTransition(R.anim.activity_open_parent,
		        				R.anim.activity_close_next);
						// Finishing after starting the list keeps this form off the back stack.
						finish();
					}else{
						Toast.makeText(AddCustomNumActivity.this, R.string.warning_number_repeat, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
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
