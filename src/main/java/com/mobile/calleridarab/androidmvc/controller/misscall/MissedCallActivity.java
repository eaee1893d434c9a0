/*
 * Shows a dialog-styled screen after a call, built from an EZSearchResult and call details passed
 * in the launching Intent, with buttons to call back, block or unblock, add a contact, report or
 * close, plus an adaptive banner ad. onCreate runs readIntentExtras, bindViews, populateCallInfo
 * (which ends in loadAvatar) and initAdView in that order, because each step reads fields the one
 * before it set. Every user exit path clears openSettingsOnDestroy, calls openCallerSettings
 * itself and then finishes. onDestroy calls openCallerSettings only when no exit path already did,
 * so it runs once per close. The block toggle is stored through BlockListDao, keyed by the number
 * with dashes removed.
 */
package com.mobile.calleridarab.androidmvc.controller.misscall;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.mobile.calleridarab.androidmvc.controller.setting.CallerActivity;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.androidmvc.view.widget.Dialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialogFragment;
import com.mobile.calleridarab.bean.EZSearchResult;
import com.mobile.calleridarab.bean.BlockedNumberBean;
import com.mobile.calleridarab.dialog.InfoDialog;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.DateUtil;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.util.ViewUtil;
import com.mobile.calleridarab.permission.NotificationAccessUtil;

import java.util.Date;

/**
 * Handles clicks for every action button itself; onClick dispatches by view id.
 */
public class MissedCallActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageView closeButton;
    private ImageView avatar;


    private TextView infoText;
    private TextView dateText;

    private LinearLayout nameLayout;

    private TextView nameText;

    private TextView numberText;
    /**
     * Built in bindViews on the application instance; showBlockDialog reads and writes block state
     * through it.
     */
    private BlockListDao blockManager;
    private Typeface typeface;
    private TextView addContactText;
    /**
     * Stays null when the Intent lacks "contact_missed", in which case populateCallInfo fills
     * nothing in.
     */
    private EZSearchResult missedCall;
    /**
     * Copied from missedCall only as the last step of populateCallInfo, so an exception earlier in
     * that method leaves it null and the call button then does nothing.
     */
    private String phoneNumber;

    private AdView adView;
    private FrameLayout adContainer;

    private LinearLayout callLayout;
    private LinearLayout blockLayout;
    private LinearLayout reportLayout;
    private TextView callLabel;
    private TextView blockLabel;
    private TextView reportLabel;
    private View divider;

    private LinearLayout addContactLayout;
    private ImageView callTypeIcon;

    private TextView detailText;
    /**
     * Call time in epoch milliseconds; 0 means it was absent and the date text is left unset.
     */
    private long callDate;

    /**
     * Only the value 4 picks the missed-incoming icon; every other value, including the default 0,
     * shows the outgoing icon.
     */
    private int callType;
    /**
     * 1 marks a saved contact whose photo comes from the contacts provider; 0 (also the default)
     * shows the block and add-contact actions.
     */
    private int isContact;
    /**
     * Starts true and is set back to true at the end of onDestroy; exit paths clear it before
     * finish() so onDestroy skips its own openCallerSettings call.
     */
    private boolean openSettingsOnDestroy = true;
    /**
     * openCallerSettings compares this against 777; it starts at 666 and passes through to
     * CallerActivity as the "setkey" extra.
     */
    private int settingsKey = 666;
    private TextView titleText;
    private TextView reportText;

    /**
     * Starts CallerActivity only when settingsKey equals 777, and does nothing otherwise.
     */
    private void openCallerSettings() {
        if (settingsKey == 777) {
            Intent intent = new Intent(MissedCallActivity.this, CallerActivity.class);
            // NEW_TASK lets the start go through even though this activity is finishing right
            // after.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("setkey", settingsKey);
            startActivity(intent);
        }
    }

    /**
     * Returns an anchored adaptive banner size for the current orientation, measured from the
     * default display's metrics.
     */
    private AdSize getAdSize() {
        // Ad width in dp: the screen width less a 12dp margin.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Example: on a 1080 px wide screen with density 3.0, if dpToPx gives 36 px for 12 dp,
        // this yields 1044 px.
        float screenWidth = outMetrics.widthPixels - ViewUtil.dpToPx(getApplicationContext(), 12.0F);

        float density = outMetrics.density;

        // Converting back to dp and truncating, 1044 / 3.0 gives an ad width of 348.
        int adWidth = (int)(screenWidth / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_dialog);

        // View.setLayoutDirection exists from API 17 onward, so right-to-left layout is forced
        // only on those versions when AppUtils reports an RTL locale.
        if (AppUtils.isRtl(getApplicationContext()) && android.os.Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Must run before populateCallInfo, which reads missedCall, callType, callDate and
        // isContact.
        readIntentExtras();

        bindViews();

        populateCallInfo();

        // Comes after bindViews, since adContainer must already be bound.
        initAdView();
        FlurryAgent.logEvent("misscall_go_num");
    }


    /**
     * Missing extras fall back to 0 for the numbers and null for missedCall.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            missedCall = intent.getParcelableExtra("contact_missed");
            isContact = intent.getIntExtra("isContact", 0);
            callType = intent.getIntExtra("calltype", 0);
            callDate = intent.getLongExtra("internalDate", 0);
        }
    }

    /**
     * Looks up every view from R.layout.call_dialog, so it must follow setContentView. It
     * registers this activity as the click listener and applies the Roboto typeface to each text
     * view.
     */
    private void bindViews() {

        nameLayout = (LinearLayout) findViewById(R.id.name_layout);
        addContactLayout = (LinearLayout) findViewById(R.id.add_contact_layout);
        addContactText = (TextView) findViewById(R.id.add_contact_text);
        addContactLayout.setOnClickListener(this);
        blockManager = new BlockListDao(ArabcilApplication.getInstance());
        typeface = FontUtils.getRobotoTypeface();
        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        callTypeIcon = (ImageView) findViewById(R.id.call_type_icon);
        avatar = (ImageView) findViewById(R.id.avatar);
        nameText = (TextView) findViewById(R.id.name_text);
        numberText = (TextView) findViewById(R.id.number_text);
        detailText = (TextView) findViewById(R.id.detail_text);
        dateText = (TextView) findViewById(R.id.date_text);
        infoText = (TextView) findViewById(R.id.info_text);
        adContainer = (FrameLayout) findViewById(R.id.adContainer);
        titleText.setTypeface(typeface);
        addContactText.setTypeface(typeface);
        nameText.setTypeface(typeface);
        numberText.setTypeface(typeface);
        detailText.setTypeface(typeface);
        dateText.setTypeface(typeface);
        infoText.setTypeface(typeface);

        callLayout = (LinearLayout) findViewById(R.id.action_call);
        blockLayout = (LinearLayout) findViewById(R.id.action_block);
        reportLayout = (LinearLayout) findViewById(R.id.action_pdt);

        callLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);

        callLabel = (TextView) findViewById(R.id.call_label);
        blockLabel = (TextView) findViewById(R.id.block_label);
        reportLabel = (TextView) findViewById(R.id.report_label);
        callLabel.setTypeface(typeface);
        blockLabel.setTypeface(typeface);
        reportLabel.setTypeface(typeface);

        reportText = (TextView) findViewById(R.id.report_text);
        divider = findViewById(R.id.divider);

        reportText.setTypeface(typeface);

    }


    /**
     * Creates the banner in code, attaches the listener and adds it to adContainer before loadAd.
     * Its size depends on the current screen, so it is set at load time rather than in the layout.
     */
    private void initAdView() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        AdListener adListener = new AdListener() {


            // The overrides f, j and n have empty bodies.
            @Override
            public void f() {

            }

            // The error code is only logged when Logger.debug is on; a failed load leaves the
            // empty AdView in the container.
            @Override
            public void onAdFailedToLoad(int i) {
                if (Logger.debug) {
                    Logger.logError("wbb", "banner_onAdFailedToLoad:" + i);
                }
            }

            @Override
            public void j() {

            }

            @Override
            public void onAdLoaded() {

                if (Logger.debug) {
                    Logger.logError("wbb", "banner_onAdLoaded");
                }
            }

            // Whenever the ad view calls l(), this dialog activity finishes, and onDestroy then
            // runs openCallerSettings because the flag is still set.
            @Override
            public void l() {
                finish();
            }

            @Override
            public void n() {

            }
        };
        adView.setAdListener(adListener);

        adContainer.addView(adView);

        loadAd();

    }

    /**
     * setAdSize is called immediately before loadAd, so the size is fixed before the request is
     * made.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adSize (width/height) in dp of the ad based on screen size.
        adView.setAdSize(adSize);
        // Load the ad request into the ad view.
        adView.loadAd(adRequest);
    }

    /**
     * Toggles the caller's block state. The dialog and its positive action both check, store and
     * remove the number with dashes stripped.
     */
    private void showBlockDialog() {
        // The positive and negative handlers both run after the fragment is already shown, so they
        // check isSpam again rather than reusing the check that chose the dialog text.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.alert_dialog_two_buttons2_title) {
            @Override
            public void onPositiveActionClicked(SimpleDialogFragment dialog) {
                super.onPositiveActionClicked(dialog);

                // Example: a number "12-34-56" is looked up, deleted or saved as "123456".
                if (blockManager.isSpam(missedCall.getNumber().replace("-", ""))) {
                    blockManager.deleteSpamByAnyFormat(missedCall.getNumber().replace("-", ""));
                } else {
                    BlockedNumberBean bean = new BlockedNumberBean();
                    // A null or empty caller name is stored as the empty string, so the saved bean
                    // never carries a null name.
                    if (missedCall.getName() != null && !"".equals(missedCall.getName())) {
                        bean.setName(missedCall.getName());
                    }else {
                        bean.setName("");
                    }

                    bean.setNumber(missedCall.getNumber().replace("-", ""));
                    bean.setIs_myblock("true");


                    // is_myblock is set to the string "true", not a boolean, marking the entry as
                    // blocked by the user.
                    blockManager.saveSpam(bean);
                }

                // openSettingsOnDestroy is cleared before finish() so onDestroy does not call
                // openCallerSettings a second time.
                openSettingsOnDestroy = false;
                openCallerSettings();
                finish();
            }

            // Declining changes nothing in the block list but still closes the screen the same way
            // as every other exit.
            @Override
            public void onNegativeActionClicked(SimpleDialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
                openSettingsOnDestroy = false;
                openCallerSettings();
                finish();
            }

            // Stretches the dialog to full width and applies the app's delete and blue colors and
            // the Roboto typeface once it is built.
            @Override
            protected void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setColors(ArabcilApplication.getInstance().getResources().getColor(R.color.delete_res),
                        ArabcilApplication.getInstance().getResources().getColor(R.color.blue));
                dialog.setTypeface(FontUtils.getRobotoTypeface());
            }
        };

        // The current block state picks unblock wording or block wording; both messages end with
        // the number as stored, dashes included.
        if (blockManager.isSpam(missedCall.getNumber().replace("-", ""))) {
            builder.title(getResources().getString(R.string.remove_title_dialog));
            builder.positiveAction(getResources().getString(R.string.detail_unblock));
            builder.negativeAction(getResources().getString(R.string.no));
            builder.message(getResources().getString(R.string.remove_dialog) + " " + missedCall.getNumber());
            builder.typeface(FontUtils.getRobotoTypeface());
        } else {
            builder.title(getResources().getString(R.string.block_dialog_title));
            builder.positiveAction(getResources().getString(R.string.detail_block));
            builder.negativeAction(getResources().getString(R.string.no));
            builder.message(getResources().getString(R.string.block_dialog) + " " + missedCall.getNumber());
            builder.typeface(FontUtils.getRobotoTypeface());
        }

        // The fragment is added with no container, so it shows as a dialog.
        // commitAllowingStateLoss avoids the exception a normal commit throws once state has been
        // saved.
        SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(builder);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(fragment, MissedCallActivity.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Runs after populateCallInfo has already set a default avatar, and replaces it where a better
     * image is available.
     */
    private void loadAvatar() {
        int defaultImage = R.mipmap.default_avatar_profile;
        // For contacts, the photo is loaded by Glide from the contact's URI built from
        // getContactId, with the profile placeholder shown until it arrives.
        if (isContact == 1) {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, missedCall.getContactId());
            Glide
                    .with(getApplicationContext())
                    .load(uri)
                    .placeholder(R.mipmap.default_avatar_profile).centerCrop().into(
                    avatar);
        } else {
            // A caller counts as spam only when it has a non-empty type label and at least one
            // report; that case swaps in the spam placeholder.
            if (missedCall.getTypeLabel() != null && !"".equals(missedCall.getTypeLabel()) && missedCall.getReportCount() > 0) {
                defaultImage = R.mipmap.default_avatar_spam;
                avatar.setImageResource(R.mipmap.default_avatar_spam);
            } else {
                avatar.setImageResource(R.mipmap.default_avatar_profile);
            }

            // A remote avatar is loaded over the placeholder only when getAvatar() is not the
            // empty string, and defaultImage keeps the spam or profile default showing meanwhile.
            if (!"".equals(missedCall.getAvatar())) {
                Glide
                        .with(getApplicationContext())
                        .load(missedCall.getAvatar())
                        .placeholder(defaultImage).centerCrop().into(
                        avatar);
            }
        }
    }

    /**
     * All of the filling happens inside one try, so an exception stops at that point and leaves
     * the remaining views at their layout defaults.
     */
    private void populateCallInfo() {
        if (missedCall != null) {
            try {
                if (callDate != 0) {
                    dateText.setText(DateUtil.format(new Date(callDate)));
                }

                // Also logs which icon was shown to Flurry.
                if (callType == 4) {
                    callTypeIcon.setImageResource(R.mipmap.missed_call_inc);
                    FlurryAgent.logEvent("dialog_show_offhook");
                } else {
                    callTypeIcon.setImageResource(R.mipmap.outgoing_call);
                    FlurryAgent.logEvent("dialog_show_onhook");
                }

                // Non-contacts get the block and add-contact actions; contacts have both hidden.
                if (isContact == 0) {
                    blockLayout.setVisibility(View.VISIBLE);
                    addContactLayout.setVisibility(View.VISIBLE);
                } else {
                    addContactLayout.setVisibility(View.GONE);
                    blockLayout.setVisibility(View.GONE);
                }

                // The spam case shows the block action even for contacts, and shows the report
                // text and divider only for non-contacts.
                if (missedCall.getTypeLabel() != null && !"".equals(missedCall.getTypeLabel()) && missedCall.getReportCount() > 0) {
                    avatar.setImageResource(R.mipmap.default_avatar_spam);
                    nameText.setTextColor(getResources().getColor(R.color.spam_number));
                    blockLayout.setVisibility(View.VISIBLE);
                    if (isContact == 0) {
                        reportText.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                    } else {
                        reportText.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }
                } else {
                    reportText.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    nameText.setTextColor(getResources().getColor(R.color.normal_number));
                    avatar.setImageResource(R.mipmap.default_avatar_profile);
                }

                // Called after the spam check so its image choice overrides the avatar set just
                // above.
                loadAvatar();
                // With a name, the name goes in nameText and the number, formatted when available,
                // in numberText. Without one, nameLayout is hidden and nameText gets the number
                // instead.
                if (missedCall.getName() != null && !"".equals(missedCall.getName())) {
                    nameLayout.setVisibility(View.VISIBLE);
                    nameText.setText(missedCall.getName());
                    if (missedCall.getFormattedNumber() != null && !"".equals(missedCall.getFormattedNumber())) {
                        numberText.setText(missedCall.getFormattedNumber());
                    } else {
                        numberText.setText(missedCall.getNumber());
                    }
                } else {
                    nameLayout.setVisibility(View.GONE);
                    if (missedCall.getFormattedNumber() != null && !"".equals(missedCall.getFormattedNumber())) {
                        nameText.setText(missedCall.getFormattedNumber());
                    } else {
                        nameText.setText(missedCall.getNumber());
                    }
                }

                detailText.setText(missedCall.getDetail());
                // Set last, so only a fully populated screen enables the call button.
                phoneNumber = missedCall.getNumber();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every branch that leaves the screen clears openSettingsOnDestroy, calls openCallerSettings
     * and finishes, in that order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_contact_layout:
                try {
                    // Opens the system insert-contact screen with the caller's number prefilled as
                    // a mobile number. A failure to start it is only printed, and the screen
                    // closes either way.
                    Intent intent = new Intent(Intent.ACTION_INSERT);
                    intent.setType("vnd.android.cursor.dir/person");
                    intent.setType("vnd.android.cursor.dir/contact");
                    intent.setType("vnd.android.cursor.dir/raw_contact");
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, missedCall.getNumber());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                openSettingsOnDestroy = false;
                openCallerSettings();
                finish();

                break;
            case R.id.action_block:
                // On API 26 and 27 (O up to, but not including, P), blocking first needs
                // NotificationAccessUtil.hasNotificationAccess. If it is off, an InfoDialog is shown
                // instead of the block dialog.
                if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.O &&
                        android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P &&!NotificationAccessUtil.hasNotificationAccess(getApplicationContext())){
                    new InfoDialog(MissedCallActivity.this, R.style.GrantPermissionDialogTheme).show();
                }else {
                    FlurryAgent.logEvent("dialog_click_block");
                    showBlockDialog();
                }
                break;
            // Does nothing when phoneNumber is null or empty, which keeps the screen open.
            case R.id.action_call:

                if (phoneNumber != null && !"".equals(phoneNumber)) {
                    try {
                        Uri uri = Uri.parse("tel:" + phoneNumber);
                        // ACTION_CALL dials directly rather than opening the dialer, and throws if
                        // the app cannot place calls; the catch turns that into a toast and leaves
                        // the screen open.
                        Intent i = new Intent(Intent.ACTION_CALL, uri);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        // Sends this task to the back so the in-call screen stays in front while
                        // this activity finishes.
                        moveTaskToBack(true);
                        openSettingsOnDestroy = false;
                        openCallerSettings();
                        finish();
                        // Must follow finish() to replace the default close animation with the
                        // slide-down pair.
                        overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);

                    } catch (Exception e) {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.dont_activity_call), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Reporting here only logs the click and closes the screen through the shared exit
            // path.
            case R.id.action_pdt:
                FlurryAgent.logEvent("dialog_click_pdt");
                openSettingsOnDestroy = false;
                openCallerSettings();
                finish();

                break;
            case R.id.close_button:
                openSettingsOnDestroy = false;
                openCallerSettings();
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Resets the flag to true for any later instance and releases the ad view before the
     * superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (openSettingsOnDestroy) {
            openCallerSettings();
        }

        openSettingsOnDestroy = true;

        // The null check covers an onCreate that failed before initAdView created the ad.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Back takes the same exit path as the close button and consumes the key by returning true;
     * other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openSettingsOnDestroy = false;
            openCallerSettings();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the banner while the activity is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Resumes the banner that onPause paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
