/*
 * Shows who a missed call came from, using an EZSearchResult and an isContact flag taken from the
 * launching intent. The avatar, name and number are displayed in that order of setup. The
 * call_to_number button does not dial. Instead, it increments the stored report count, saves the
 * number as a ReportNumber of type "is_spam", broadcasts "reprot_number" and closes the screen.
 * The close views and the back key also just finish. An analytics event is logged on creation.
 */
package com.mobile.calleridarab.androidmvc.controller.misscall;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.mobile.calleridarab.androidmvc.module.contacts.ReportNumberDatabase;
import com.mobile.calleridarab.bean.EZSearchResult;
import com.mobile.calleridarab.bean.ReportNumber;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.NumberFormatter;

public class AnswerMissedCallActivity extends MyBaseActivity implements View.OnClickListener{
    private EZSearchResult searchResult;
    /**
     * Equals 1 when the caller is a saved contact; it defaults to 0 when the extra is absent.
     */
    private int isContact;
    private ImageView avatarView;
    private TextView secondaryText;
    private TextView primaryText;
    /**
     * Set only at the end of showContactInfo. It stays null if there was no search result or an
     * earlier step threw, and the report button then shows a toast instead of reporting.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_missed_call);
        if ((AppUtils.isRtl(getApplicationContext()) && (Build.VERSION.SDK_INT >= 17))) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Extras must be read before showContactInfo uses searchResult, and initViews must run
        // first so the text views exist.
        readIntentExtras();
        initViews();
        showContactInfo();

        com.flurry.android.FlurryAgent.logEvent("answer_misscall_go_num");
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            searchResult = intent.getParcelableExtra("contact_missed");
            isContact = intent.getIntExtra("isContact", 0);
            intent.getIntExtra("calltype", 0);
        }
    }

    private void initViews() {
        TextView notAnswerTitle =  findViewById(R.id.did_not_answer_selector);
        avatarView = findViewById(R.id.call_avatar_image);
        secondaryText = findViewById(R.id.call_number_formatted);
        TextView originatePlace = findViewById(R.id.call_from_location);
        TextView carrierText = findViewById(R.id.call_from_carrier);
        TextView networkType = findViewById(R.id.network_type_label);
        ImageView callClose = findViewById(R.id.close_iv);
        primaryText = findViewById(R.id.call_number_special);
        FrameLayout callClose_layout = findViewById(R.id.close_layout);
        FrameLayout call_to_number = findViewById(R.id.call_to_number);

        Typeface typeface = FontUtils.getRobotoTypeface();
        notAnswerTitle.setTypeface(typeface);
        secondaryText.setTypeface(typeface);
        originatePlace.setTypeface(typeface);
        carrierText.setTypeface(typeface);
        networkType.setTypeface(typeface);
        primaryText.setTypeface(typeface);

        callClose.setOnClickListener(this);
        callClose_layout.setOnClickListener(this);
        call_to_number.setOnClickListener(this);
    }

    /**
     * A saved contact's avatar is loaded from its contacts URI. Otherwise, the person icon is used
     * when the type label is empty or the type id is 0 or less, and the organization icon when
     * both are present. That choice also becomes the placeholder for a remote avatar, which is
     * loaded whenever the avatar string is not "".
     */
    private void loadAvatar() {
        int placeholderID = R.drawable.ic_contacts_white_32pt;
        if (isContact == 1) {
            Glide.with(getApplicationContext())
                    .load(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, searchResult.getContactId()))
                    .placeholder(placeholderID).centerCrop().into(avatarView);
        } else {
            if ((searchResult.getTypeLabel() == null || "".equals(searchResult.getTypeLabel())) || searchResult.getTypeId() <= 0) {
                avatarView.setImageResource(R.drawable.ic_contacts_white_32pt);
            } else {
                avatarView.setImageResource(R.drawable.ic_organization_white_32pt);
                placeholderID = R.drawable.ic_organization_white_32pt;
            }
            if (!"".equals(searchResult.getAvatar())) {
                Glide.with(getApplicationContext()).load(searchResult.getAvatar())
                        .placeholder(placeholderID).centerCrop().into(avatarView);
            }
        }
    }

    private void showContactInfo() {
        if (searchResult != null) {
            try {
                loadAvatar();

                // With an empty name, the number moves into the primary text and the secondary
                // line is hidden. With a name, the name is primary and the number goes below,
                // formatted by NumberFormatter when no preformatted number exists.
                if ("".equals(searchResult.getName())) {
                    secondaryText.setVisibility(View.GONE);
                    if (searchResult.getFormattedNumber() != null && !"".equals(searchResult.getFormattedNumber())) {
                        primaryText.setText(searchResult.getFormattedNumber());
                    } else {
                        primaryText.setText(searchResult.getNumber());
                    }
                } else {
                    secondaryText.setVisibility(View.VISIBLE);
                    primaryText.setText(searchResult.getName());
                    if (searchResult.getFormattedNumber() != null && !"".equals(searchResult.getFormattedNumber())) {
                        secondaryText.setText(searchResult.getFormattedNumber());
                    } else {
                        secondaryText.setText(NumberFormatter.format(searchResult.getNumber()));
                    }
                }

                number = searchResult.getNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both close views only finish the screen.
        switch (view.getId()) {
            case R.id.close_iv:
                finish();
                break;
            case R.id.close_layout:
                finish();
                break;
            case R.id.call_to_number:
                // Reporting runs only for a non-empty number. Any failure while saving or
                // broadcasting is printed, and the screen still closes.
                if (number != null && !"".equals(number)) {
                    try {
                        // The stored report count is increased by one before the report itself is
                        // saved.
                        AppSettings.setReportCount(ArabcilApplication.getInstance(), AppSettings.getReportCount(ArabcilApplication.getInstance()) + 1);
                        ReportNumber reportNumber = new ReportNumber();
                        reportNumber.setNumber(number);
                        reportNumber.setType("is_spam");
                        reportNumber.setTime(System.currentTimeMillis());
                        ReportNumberDatabase.getInstance().save(reportNumber);
                        Intent intentReprt = new Intent("reprot_number");
                        ArabcilApplication.getInstance().sendBroadcast(intentReprt);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.incorrect_num_phone_service), Toast.LENGTH_SHORT).show();
                }
                // Reached on every path through this case, so the screen always closes after a tap
                // here.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the screen closes without the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
    protected void onDestroy() {
        cleanup();
        super.onDestroy();
    }

    private void cleanup(){}
}
