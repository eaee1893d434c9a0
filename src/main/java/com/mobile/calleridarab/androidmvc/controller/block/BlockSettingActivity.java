/*
 * Shows three block switches (all, strangers, private) and writes each change straight to
 * AppSettings while mirroring it in a status label beside the switch. onCreate reads the saved
 * flags back into the switches and labels once it has wired every view and listener. The add icon
 * and its text both open a choice dialog: one action starts the system contact picker, whose
 * result onActivityResult strips of dashes and spaces and saves through BlockListDao. The other
 * action opens AddCustomNumActivity for typing a number. The toolbar back arrow and the back key
 * both finish with the same exit animation.
 */
package com.mobile.calleridarab.androidmvc.controller.block;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.mobile.calleridarab.androidmvc.view.widget.Dialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialogFragment;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.bean.BlockedNumberBean;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;
import com.rey.material.widget.Switch;

public class BlockSettingActivity extends MyBaseActivity implements View.OnClickListener{
	private TextView titleView;
	private ImageView backButton;
	private Switch allSwitch;
	private Switch strangerSwitch;
	private Switch privateSwitch;
	
	private ImageView addButton;
	private TextView addTextButton;
	private TextView allStatusText;
	private TextView privateStatusText;
	private TextView strangerStatusText;
	
	/**
	 * Request code passed to the contact picker; onActivityResult ignores results carrying any
	 * other code.
	 */
	private static final int PICK_CONTACT = 1;

	/**
	 * The dialog is added through a fragment transaction tagged with this class name; its
	 * positive action picks a contact for the block list, its negative one opens
	 * AddCustomNumActivity to type a custom number.
	 */
	private void showAddDialog() {
		SimpleDialog.Builder builder = new SimpleDialog.Builder(
				R.style.SimpleDialogLight) {

			@Override
			public void onPositiveActionClicked(SimpleDialogFragment dialog) {
				super.onPositiveActionClicked(dialog);
				// Picking from phone rows returns a URI to one number entry, which
				// onActivityResult queries for name and number.
				startActivityForResult(new Intent(Intent.ACTION_PICK, Phone.CONTENT_URI), PICK_CONTACT);
			}

			@Override
			public void onNegativeActionClicked(SimpleDialogFragment dialog) {
				super.onNegativeActionClicked(dialog);
				// This screen is not finished, so returning from the custom-number form lands back
				// here.
				startActivity(new Intent(BlockSettingActivity.this, AddCustomNumActivity.class));
			}

			@Override
			protected void onBuildDone(Dialog dialog) {
				// The dialog spans the full width and wraps its content height.
				dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				dialog.setColors(
						BlockSettingActivity.this.getResources().getColor(R.color.dialog_button_h_text),
						BlockSettingActivity.this.getResources().getColor(R.color.dialog_button_text));
				dialog.setTypeface(FontUtils.getRobotoTypeface());
			}
		};
		builder.title(getResources().getString(R.string.choose));
		builder.positiveAction(getResources().getString(R.string.choose_from_contact));
		builder.negativeAction(getResources().getString(R.string.input_my_self));
		builder.typeface(FontUtils.getRobotoTypeface());
		SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(builder);
		
		FragmentTransaction fm = getSupportFragmentManager().beginTransaction();	
		fm.add(dialog, BlockSettingActivity.class.getSimpleName());
		// commitAllowingStateLoss lets the dialog be added even after the activity state was
		// saved, though it may then not be restored if the activity is recreated.
		fm.commitAllowingStateLoss();
		
	}
	
	
	/**
	 * Copies the stored block-all flag into its switch and label; the two methods below do the
	 * same for the stranger and private flags, each with its own enabled text and the shared
	 * state_off text.
	 */
	public void updateAllState(){
		boolean status = AppSettings.isBlockAllEnabled(getApplicationContext());
		allSwitch.setChecked(status);
		if(status){
			allStatusText.setText(getResources().getString(R.string.block_all_open));
		}else{
			allStatusText.setText(getResources().getString(R.string.state_off));
		}
	}
	
	public void updateStrangerState(){
		boolean status = AppSettings.isBlockStrangerEnabled(getApplicationContext());
		strangerSwitch.setChecked(status);
		if(status){
			strangerStatusText.setText(getResources().getString(R.string.block_stranger_open));
		}else{
			strangerStatusText.setText(getResources().getString(R.string.state_off));
		}
	}
	
	public void updatePrivateState(){
		boolean status = AppSettings.isBlockPrivateEnabled(getApplicationContext());
		privateSwitch.setChecked(status);
		if(status){
			privateStatusText.setText(getResources().getString(R.string.block_private_open));
		}else{
			privateStatusText.setText(getResources().getString(R.string.state_off));
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_block_setting);
		
		// Mirroring is applied only on API 17 and later, where setLayoutDirection exists.
		if (AppUtils.isRtl(getApplicationContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				getWindow().getDecorView().setLayoutDirection(
						View.LAYOUT_DIRECTION_RTL);
			}
		}
		
		getSharedPreferences("sharekey", MODE_PRIVATE);
		
		titleView = (TextView) findViewById(R.id.block_setting_title_View);
		backButton = (ImageView) findViewById(R.id.back_view);
		
		// RTL layouts swap in a mirrored back arrow drawable.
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
		
		titleView.setTypeface(FontUtils.getRobotoTypeface());
		
		TextView allText = (TextView) findViewById(R.id.block_all_text_view);
		allText.setTypeface(FontUtils.getRobotoTypeface());
		TextView privateText = (TextView) findViewById(R.id.block_private_text_view);
		privateText.setTypeface(FontUtils.getRobotoTypeface());
		
		TextView strangerText = (TextView) findViewById(R.id.block_stranger_text_view);
		strangerText.setTypeface(FontUtils.getRobotoTypeface());
		
		
		addTextButton = (TextView) findViewById(R.id.block_add_custom_text_view);
		addTextButton.setTypeface(FontUtils.getRobotoTypeface());
		// The activity itself handles clicks for both the text and the plus icon; see onClick.
		addTextButton.setOnClickListener(this);
		addButton = (ImageView) findViewById(R.id.block_add_custom_button);
		addButton.setOnClickListener(this);
		
		allStatusText = (TextView) findViewById(R.id.block_all_state_text_view);
		allStatusText.setTypeface(FontUtils.getRobotoTypeface());
		privateStatusText = (TextView) findViewById(R.id.block_private_state_text_view);
		privateStatusText.setTypeface(FontUtils.getRobotoTypeface());
		strangerStatusText = (TextView) findViewById(R.id.block_stranger_state_text_view);
		strangerStatusText.setTypeface(FontUtils.getRobotoTypeface());
		
		strangerSwitch = (Switch) findViewById(R.id.block_stranger_switch);
		privateSwitch = (Switch) findViewById(R.id.block_private_switch);
		allSwitch = (Switch) findViewById(R.id.block_all_switch);
		allSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(Switch switchView, boolean isChecked) {
				// The label and the stored flag are updated together on every toggle; the stranger
				// and private listeners below follow the same pattern with their own setters and
				// texts.
				if(isChecked){
					allStatusText.setText(getResources().getString(R.string.block_all_open));
					AppSettings.setBlockAllEnabled(getApplicationContext(), true);
				}else{
					allStatusText.setText(getResources().getString(R.string.state_off));
					AppSettings.setBlockAllEnabled(getApplicationContext(), false);
				}
				allSwitch.setChecked(isChecked);
			}
		});
		strangerSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(Switch switchView, boolean isChecked) {
				if(isChecked){
					strangerStatusText.setText(getResources().getString(R.string.block_stranger_open));
					AppSettings.setBlockStrangerEnabled(getApplicationContext(), true);
				}else{
					strangerStatusText.setText(getResources().getString(R.string.state_off));
					AppSettings.setBlockStrangerEnabled(getApplicationContext(), false);
				}
				strangerSwitch.setChecked(isChecked);
			}
		});
		privateSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(Switch switchView, boolean isChecked) {
				if(isChecked){
					privateStatusText.setText(getResources().getString(R.string.block_private_open));
					AppSettings.setBlockPrivateEnabled(getApplicationContext(), true);
				}else{
					privateStatusText.setText(getResources().getString(R.string.state_off));
					AppSettings.setBlockPrivateEnabled(getApplicationContext(), false);
				}
				privateSwitch.setChecked(isChecked);
			}
		});
		
		// These read the saved flags into the switches and labels and must come after the fields
		// above are assigned, otherwise they hit null views.
		updateAllState();
		updateStrangerState();
		updatePrivateState();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Both add controls open the same choice dialog; clicks from other views are ignored.
			case R.id.block_add_custom_button:
			case R.id.block_add_custom_text_view:
				showAddDialog();
				break;
		}
	}

	/**
	 * Adds the picked contact's number to the block list, as the blocker tab does.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Skips other request codes, cancelled picks and results with no data.
		if (requestCode != PICK_CONTACT || resultCode != RESULT_OK || data == null) {
			return;
		}
		// try-with-resources closes the cursor; column 0 is the display name and column 1 the
		// number, in the order of the projection.
		try (Cursor cursor = getContentResolver().query(data.getData(),
				new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				BlockListDao dao = new BlockListDao(this);
				// Dashes and spaces are removed before lookup and storage, e.g. 12-34 56 becomes
				// 123456.
				String number = cursor.getString(1).replace("-", "").replace(" ", "");
				// Numbers already held as spam are not saved twice, but the blocked toast is still
				// shown.
				if (!dao.isSpam(number)) {
					BlockedNumberBean bean = new BlockedNumberBean();
					bean.setName(cursor.getString(0));
					bean.setNumber(number);
					// is_myblock takes the string true rather than a boolean.
					bean.setIs_myblock("true");
					dao.saveSpam(bean);
				}
				Toast.makeText(this, getResources().getString(R.string.detail_blocked_toast), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handling the back key here gives it the same exit animation as the toolbar back arrow;
		// returning true consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.activity_open_parent,
					R.anim.activity_close_next);
			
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
