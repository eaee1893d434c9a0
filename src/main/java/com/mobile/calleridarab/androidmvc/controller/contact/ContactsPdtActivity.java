/*
 * Shows the details of one call-log entry, a CallLogBean read from the launching Intent under
 * "history_adapter", and offers actions on its number. onCreate sets the layout, initViews finds
 * and styles the views, wires clicks and requests a native ad, and then bindCallLog fills the
 * header, avatar, blurred background, texts and block state. bindCallLog ends with
 * loadCallHistory, an async call-log query that may overwrite the date and call-type icon. The
 * callLog field is state shared by every click handler in onClick, which dispatches by view id to
 * calling, SMS, WhatsApp, contact editing, history and the block dialog. Block state lives in
 * BlockListDao, keyed by the number with '-' removed.
 */
package com.mobile.calleridarab.androidmvc.controller.contact;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.mobile.calleridarab.androidmvc.module.PhoneLookupHelper;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogQueryCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogQueryTask;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.androidmvc.view.floatingbt.FloatingActionButton;
import com.mobile.calleridarab.bean.BlockedNumberBean;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.dialog.InfoDialog;
import com.mobile.calleridarab.ads.NativeAdLoader;
import com.mobile.calleridarab.ads.NativeAdViewBinder;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FastBlur;
import com.mobile.calleridarab.util.FeatureUtil;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.permission.NotificationAccessUtil;

import java.util.ArrayList;

/**
 * Detail screen for one number. It is its own click listener, so every clickable view registered
 * in initViews is routed through onClick by view id.
 */
public class ContactsPdtActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Header container whose background becomes a blurred copy of the avatar, replaced again if a
     * photo loads later.
     */
    private RelativeLayout backgroundLayout;
    private ImageView backButton;
    /**
     * Block-list storage. It is created in initViews and read both when binding and when the block
     * dialog is shown and confirmed.
     */
    private BlockListDao blockManager;
    private ImageView avatarImage;
    private TextView nameText;
    private FrameLayout callLayout;
    private TextView callLabelText;
    private FrameLayout whatsAppCallLayout;
    private TextView whatsAppCallText;
    private FrameLayout smsLayout;
    private TextView smsText;
    private LinearLayout whatsAppLayout;
    private TextView videoCallText;
    private TextView voiceCallText;
    private TextView whatsAppSmsText;
    private FrameLayout blockLayout;
    private TextView blockText;
    private FrameLayout adContainer;
    private TextView numberText;
    private TextView labelText;
    private TextView areaText;
    private ImageView smsIcon;
    private TextView historyLabelText;
    private TextView historyText;
    /**
     * Number shown a second time in the history row. It gets the same text as numberText.
     */
    private TextView secondNumberText;
    private TextView secondLabelText;
    private ImageView callTypeIcon;
    private TextView dateText;
    private TextView durationText;
    /**
     * Floating button that opens the contact editor for a saved contact, or the insert screen for
     * an unsaved number.
     */
    private FloatingActionButton editFab;
    private Typeface robotoTypeface;
    /**
     * Entry being shown. It stays null until bindCallLog reads it from the Intent, and click
     * handlers read it without checking for null.
     */
    private CallLogBean callLog = null;
    /**
     * True only for a non-contact entry with a type label and a report count other than "0". It
     * switches the avatar to the reported image.
     */
    private boolean hasReport;
    /**
     * Subtype copied from the entry when it has reports. It is assigned only in bindCallLog.
     */
    private String subtypePdt;

    /**
     * Fills every view from the Intent's CallLogBean, so it needs the view fields and blockManager
     * that initViews sets. It always ends with loadCallHistory, which reads callLog.
     * onActivityResult calls it again after a contact edit, and because the entry comes from
     * getIntent() each time, it shows the same launching entry again.
     */
    private void bindCallLog() {
        Intent intent = getIntent();
        if (intent != null) {
            callLog = intent.getParcelableExtra("history_adapter");

            if (null != callLog) {
                // Example: a non-contact with a label and report count "3" sets hasReport. A count
                // of "0" or null leaves it as it was. Nothing here sets it back to false, so a
                // second call keeps an earlier true.
                if (!callLog.isContact() && callLog.getType_label() != null & !"".equals(callLog.getType_label())) {
                    if (callLog.getReport_count() != null && !callLog.getReport_count().equals("0")) {
                        hasReport = true;
                        subtypePdt = callLog.getSubtype_pdt();
                    }
                }
            }

            if (callLog != null) {
                // The WhatsApp action row appears only when the entry says the number has
                // WhatsApp.
                if (callLog.isHasWhasapp()) {
                    whatsAppLayout.setVisibility(View.VISIBLE);
                } else {
                    whatsAppLayout.setVisibility(View.GONE);
                }
                // This branch also sets the call-type icon from an incoming type. loadCallHistory
                // may overwrite that icon later, once its query returns more than one row.
                if (callLog.isWhatsAppCall()) {
                    whatsAppCallLayout.setVisibility(View.VISIBLE);
                    // A WhatsApp call hides the SMS button and shows the WhatsApp call button
                    // instead. For other entries the SMS button keeps its layout visibility.
                    smsLayout.setVisibility(View.GONE);
                    if (callLog.getType() == CallLog.Calls.INCOMING_TYPE) {
                        callTypeIcon.setImageResource(R.mipmap.call_type_incoming);
                    } else {
                        callTypeIcon.setImageResource(R.mipmap.call_type_missed);
                    }

                } else {
                    whatsAppCallLayout.setVisibility(View.GONE);
                }

                // Picks the starting avatar: the reported image for reported entries or private
                // numbers, the default image otherwise. The blurred background is decoded from
                // that same resource so that header and avatar match until a photo loads.
                if (hasReport) {
                    avatarImage.setImageResource(R.drawable.contact_avatar_reported);
                    backgroundLayout.setBackground(FastBlur.blurToDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.contact_avatar_reported),
                            this));

                } else {
                    if (AppUtils.isPrivateNumber(callLog.getNumber())) {
                        avatarImage.setImageResource(R.drawable.contact_avatar_reported);

                        backgroundLayout.setBackground(FastBlur.blurToDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.contact_avatar_reported),
                                this));

                    } else {
                        avatarImage.setImageResource(R.mipmap.contact_avatar_default);

                        backgroundLayout.setBackground(FastBlur.blurToDrawable(BitmapFactory.decodeResource(getResources(), R.mipmap.contact_avatar_default),
                                this));
                    }
                }

                // Contact photos are loaded twice from the same contact URI. The Drawable request
                // fills the avatar, and the Bitmap request feeds the blurred background through
                // the target callback onResourceReady.
                if (callLog.isContact()) {
                    com.bumptech.glide.Glide.with(getApplicationContext()).load(
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, callLog.getRaw_contact_id()))
                            .placeholder(R.mipmap.contact_avatar_default)
                            .centerCrop()
                            .into(avatarImage);


                    // Failures while building the bitmap request are printed and ignored, so the
                    // blurred default stays as the background.
                    try {
                        RequestBuilder<Bitmap> bitmapRequestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap();

                        bitmapRequestBuilder.load(
                                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, callLog.getRaw_contact_id()));
                        bitmapRequestBuilder.into(
                                new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bmp, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                        backgroundLayout.setBackground(FastBlur.blurToDrawable(bmp, ContactsPdtActivity.this));
                                    }
                                }
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // A non-contact entry with a non-empty avatar value loads that value the same
                    // two ways as a contact photo. With no avatar, the image picked above stays.
                    if (callLog.getAvatar() != null && !"".equals(callLog.getAvatar())) {


                        com.bumptech.glide.Glide.with(getApplicationContext()).load(callLog.getAvatar())
                                .placeholder(R.mipmap.contact_avatar_default)
                                .centerCrop()
                                .into(avatarImage);


                        try {
                            RequestBuilder<Bitmap> bitmapRequestBuilder = com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap();

                            bitmapRequestBuilder.load(callLog.getAvatar());
                            bitmapRequestBuilder.into(
                                    new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bmp, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                            backgroundLayout.setBackground(FastBlur.blurToDrawable(bmp, ContactsPdtActivity.this));
                                        }
                                    }
                            );

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                // Name fallback: name, then search_name, then the private-number text if number is
                // "", "-1", "-2" or "-3", then the cached formatted number, the formatted number
                // and the raw number. Example: no names, number "0551234", cached "055 1234" shows
                // "055 1234". A null number leaves nameText unchanged.
                String name = callLog.getName();
                String number = callLog.getNumber();

                String search_name = callLog.getSearch_name();
                String cached_formatted_number = callLog.getCached_formatted_number();
                String format_tel_number = callLog.getFormat_tel_number();
                if (name != null && !"".equals(name)) {
                    nameText.setText(name);
                } else {
                    if (search_name != null && !"".equals(search_name)) {
                        nameText.setText(search_name);
                    } else {
                        if (number != null) {
                            if ("".equals(number) || "-1".equals(number) || "-2".equals(number) || "-3".equals(number)) {
                                nameText.setText(getResources().getString(R.string.calllog_private_number));
                            } else {
                                if (cached_formatted_number != null && !"".equals(cached_formatted_number)) {
                                    nameText.setText(cached_formatted_number);
                                } else {
                                    if (format_tel_number != null && !"".equals(format_tel_number)) {
                                        nameText.setText(format_tel_number);
                                    } else {
                                        nameText.setText(number);
                                    }
                                }
                            }
                        }
                    }
                }

                // Same number fallback as the name chain without the name steps, applied to both
                // number views so the header and the history row agree.
                if (number != null) {
                    if ("".equals(number) || "-1".equals(number) || "-2".equals(number) || "-3".equals(number)) {
                        numberText.setText(getResources().getString(R.string.calllog_private_number));
                        secondNumberText.setText(getResources().getString(R.string.calllog_private_number));
                    } else {
                        if (cached_formatted_number != null && !"".equals(cached_formatted_number)) {
                            numberText.setText(cached_formatted_number);
                            secondNumberText.setText(cached_formatted_number);
                        } else {
                            if (format_tel_number != null && !"".equals(format_tel_number)) {
                                numberText.setText(format_tel_number);
                                secondNumberText.setText(format_tel_number);
                            } else {
                                numberText.setText(number);
                                secondNumberText.setText(number);
                            }
                        }
                    }
                }
                dateText.setText(callLog.getDate());
                if (callLog.getBelong_area() != null && !callLog.getBelong_area().equals("")) {
                    // The trailing space separates the area from the label text next to it.
                    areaText.setText(callLog.getBelong_area() + " ");
                } else {
                    areaText.setText("");
                }

                // Label fallback: numberlabel, then search_type, then the default label string.
                // When numberlabel is present, only labelText changes and secondLabelText keeps
                // its layout text.
                if (callLog.getNumberlabel() != null && !"".equals(callLog.getNumberlabel())) {
                    labelText.setText(callLog.getNumberlabel());
                } else {
                    if (callLog.getSearch_type() != null && !"".equals(callLog.getSearch_type())) {
                        labelText.setText(callLog.getSearch_type());
                        secondLabelText.setText(callLog.getSearch_type());
                    } else {
                        labelText.setText(getResources().getString(R.string.detail_number_label_default));
                        secondLabelText.setText(getResources().getString(R.string.detail_number_label_default));
                    }
                }

                // A null duration clears the text rather than leaving the layout's placeholder.
                if (callLog.getDuration() != null) {
                    durationText.setText(callLog.getDuration());
                } else {
                    durationText.setText("");
                }


                if (null != callLog) {
                    // The button text follows the current block state, checked on the number with
                    // '-' stripped. Example: "055-1234" is looked up as "0551234", the form that
                    // showBlockDialog saves.
                    if (blockManager.isSpam(callLog.getNumber().replace("-", ""))) {
                        blockText.setText(getResources().getString(R.string.detail_unblock));

                    } else {
                        blockText.setText(getResources().getString(R.string.detail_block));
                    }
                }


            }
        }

        // Runs even when the Intent had no entry. The history query may then change the date and
        // icon set above.
        loadCallHistory();
    }


    /**
     * Must run after setContentView and before bindCallLog, because it assigns every view field
     * and blockManager, which bindCallLog reads. It applies the Roboto typeface, registers this
     * activity as the click listener, logs two analytics events and starts the ad request.
     */
    private void initViews() {
        blockManager = new BlockListDao(ArabcilApplication.getInstance());
        backgroundLayout = (RelativeLayout) findViewById(R.id.le_dingbu);
        robotoTypeface = FontUtils.getRobotoTypeface();

        backButton = (ImageView) findViewById(R.id.titlebar_back);
        backButton.setOnClickListener(this);

        avatarImage = (ImageView) findViewById(R.id.ic_contact_icon);


        nameText = (TextView) findViewById(R.id.tv_name);

        callLayout = (FrameLayout) findViewById(R.id.fl_call);
        callLabelText = (TextView) findViewById(R.id.tv_call);

        whatsAppCallLayout = (FrameLayout) findViewById(R.id.fl_whatsapp);
        whatsAppCallText = (TextView) findViewById(R.id.tv_whatsapp);

        smsLayout = (FrameLayout) findViewById(R.id.fl_sms);
        smsText = (TextView) findViewById(R.id.tv_sms);

        blockLayout = (FrameLayout) findViewById(R.id.fl_block);
        blockText = (TextView) findViewById(R.id.tv_block);

        numberText = (TextView) findViewById(R.id.tv_num);
        labelText = (TextView) findViewById(R.id.num_type);
        areaText = (TextView) findViewById(R.id.address);

        smsIcon = (ImageView) findViewById(R.id.iv_sms);

        historyLabelText = (TextView) findViewById(R.id.tv_callhistory);

        historyText = (TextView) findViewById(R.id.tv_more);

        secondNumberText = (TextView) findViewById(R.id.tv_num_his);
        secondLabelText = (TextView) findViewById(R.id.num_type_his);

        callTypeIcon = (ImageView) findViewById(R.id.iv_type);
        dateText = (TextView) findViewById(R.id.tv_date);

        durationText = (TextView) findViewById(R.id.tv_miao);

        editFab = (FloatingActionButton) findViewById(R.id.float_comments);


        whatsAppLayout = (LinearLayout) findViewById(R.id.ll_whatsapp);
        videoCallText = (TextView) findViewById(R.id.tv_shipin);
        voiceCallText = (TextView) findViewById(R.id.tv_yuyin);
        whatsAppSmsText = (TextView) findViewById(R.id.tv_duanxin);

        // The three WhatsApp action texts are also click targets, handled in onClick as tv_shipin,
        // tv_yuyin and tv_duanxin.
        videoCallText.setTypeface(robotoTypeface);
        voiceCallText.setTypeface(robotoTypeface);
        whatsAppSmsText.setTypeface(robotoTypeface);

        videoCallText.setOnClickListener(this);
        voiceCallText.setOnClickListener(this);
        whatsAppSmsText.setOnClickListener(this);

        nameText.setTypeface(robotoTypeface);
        callLabelText.setTypeface(robotoTypeface);
        whatsAppCallText.setTypeface(robotoTypeface);
        smsText.setTypeface(robotoTypeface);

        numberText.setTypeface(robotoTypeface);
        labelText.setTypeface(robotoTypeface);
        areaText.setTypeface(robotoTypeface);

        historyLabelText.setTypeface(robotoTypeface);
        historyText.setTypeface(robotoTypeface);

        secondNumberText.setTypeface(robotoTypeface);
        secondLabelText.setTypeface(robotoTypeface);

        dateText.setTypeface(robotoTypeface);
        durationText.setTypeface(robotoTypeface);


        whatsAppCallLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        smsLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        // The SMS icon and the SMS layout share one onClick case, so either one opens the same SMS
        // screen.
        smsIcon.setOnClickListener(this);

        historyText.setOnClickListener(this);
        editFab.setOnClickListener(this);
        com.flurry.android.FlurryAgent.logEvent("pdt_go_num");
        com.flurry.android.FlurryAgent.logEvent("pdt_go_num_show");

        // The ad request starts only after all views exist, because its callbacks touch
        // adContainer.
        loadNativeAd();
    }

    /**
     * Requests one native ad through the shared NativeAdLoader and shows it in the fl_junk_admob
     * container. adContainer is assigned here, not in the field setup, so it is set before either
     * callback can run.
     */
    private void loadNativeAd() {
        adContainer = (FrameLayout) findViewById(R.id.fl_junk_admob);
        NativeAdLoader.getInstance().loadNativeAd(ArabcilApplication.getInstance(),
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new NativeAdLoader.NativeAdListener() {
                    @Override
                    public void onNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {
                        // Shows the container on first load, because onComplete may have hidden
                        // it.
                        if (adContainer.getVisibility() != View.VISIBLE) {
                            adContainer.setVisibility(View.VISIBLE);
                        }
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_native_detail, null);
                        NativeAdViewBinder.populateNativeAdView(nativeAd, adView);

                        // Clears any earlier ad view first, so repeated loads leave one ad in the
                        // container.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);

                    }

                    @Override
                    public void onComplete() {
                        // Hides the ad area and resets the shared loader so that a later screen
                        // can request again.
                        adContainer.setVisibility(View.GONE);
                        NativeAdLoader.getInstance().reset();
                    }
                });
    }


    /**
     * Asks for confirmation before changing the block state. The message and button text are
     * chosen from the state at open time: unblock if the stripped number is already listed,
     * otherwise block with a trailing "?". The DAO change itself happens only on the positive
     * button.
     */
    private void showBlockDialog() {
        String blockmsg = "";
        String btnText = "";
        if (blockManager.isSpam(callLog.getNumber().replace("-", ""))) {
            blockmsg = getResources().getString(R.string.detail_unblock) + " " + callLog.getNumber();
            btnText = getResources().getString(R.string.detail_unblock);
        } else {
            blockmsg = getResources().getString(R.string.detail_block) + " " + callLog.getNumber() + " ?";
            btnText = getResources().getString(R.string.detail_block);
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setMessage(blockmsg)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {

                    // Checks the state again at click time and flips it. The button text is
                    // updated before the DAO call, so the view changes even if the write has no
                    // effect.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The spam check and the delete use the number with '-' removed, as the
                        // checks above do. Saved entries are stored without '-', which the save
                        // branch below shows.
                        if (blockManager.isSpam(callLog.getNumber().replace("-", ""))) {
                            blockText.setText(getResources().getString(R.string.detail_block));
                            blockManager.deleteSpamByAnyFormat(callLog.getNumber().replace("-", ""));
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.detail_unblocked_toast), Toast.LENGTH_SHORT).show();
                        } else {
                            blockText.setText(getResources().getString(R.string.detail_unblock));
                            BlockedNumberBean spam = new BlockedNumberBean();
                            // Saved name fallback: name, then search_name, then an empty string.
                            // The name is never null.
                            if (callLog.getName() != null && !"".equals(callLog.getName())) {
                                spam.setName(callLog.getName());
                            } else {
                                if (callLog.getSearch_name() != null && !"".equals(callLog.getSearch_name())) {
                                    spam.setName(callLog.getSearch_name());
                                } else {
                                    spam.setName("");
                                }
                            }
                            spam.setNumber(callLog.getNumber().replace("-", ""));
                            // The flag is stored as the string "true", which marks the entry as
                            // blocked from this screen.
                            spam.setIs_myblock("true");
                            blockManager.saveSpam(spam);
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.detail_blocked_toast), Toast.LENGTH_SHORT).show();
                        }

                        // Closes the dialog in both branches after the state change and toast.
                        dialog.dismiss();

                    }

                })
                .setNegativeButton(R.string.detail_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }

                }).create();
        dialog.show();
        try {
            // getButton only returns a button after show(). Any failure to recolor the negative
            // button is ignored and leaves its default color.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

        } catch (Exception e) {
        }


    }


    /**
     * Runs only for a non-empty number. It starts an async query of the system call log for rows
     * whose NUMBER equals callLog's number exactly as stored, with no stripping of '-' or spaces,
     * sorted by the default order (newest first). The result only adjusts the history row; the
     * rest of the screen is already bound.
     */
    public void loadCallHistory() {

        if (callLog.getNumber() != null && !"".equals(callLog.getNumber())) {
            // 查询通话记录历史
            AsyncQueryHandler asyncQuery = new CallLogQueryTask(getContentResolver(), new CallLogQueryCallback() {

                @Override
                public void onQueryComplete(ArrayList<CallLogBean> callslogs) {
                    // Zero or one matching row means there is nothing beyond the shown entry, so
                    // the "more" link is hidden. Example: 3 rows keep the link visible, and row 0,
                    // the newest call, supplies the date and icon.
                    if (callslogs == null || callslogs.size() <= 1) {
                        historyText.setVisibility(View.GONE);
                    } else {
                        if (callslogs.size() > 0) {
                            CallLogBean callLogBean = callslogs.get(0);
                            if (callLogBean != null) {
                                // An empty date in the newest row keeps the date that bindCallLog
                                // set.
                                if (callLogBean.getDate() != null && !"".equals(callLogBean.getDate())) {
                                    dateText.setText(callLogBean.getDate());
                                }
                                switch (callLogBean.getType()) {
                                    case CallLog.Calls.OUTGOING_TYPE:
                                        callTypeIcon.setImageResource(R.mipmap.call_type_outgoing);
                                        break;
                                    case CallLog.Calls.INCOMING_TYPE:

                                        callTypeIcon.setImageResource(R.mipmap.call_type_incoming);
                                        break;
                                    case CallLog.Calls.MISSED_TYPE:
                                        callTypeIcon.setImageResource(R.mipmap.call_type_missed);
                                        break;
                                    // Any type other than outgoing or incoming, including missed,
                                    // shows the missed icon.
                                    default:
                                        callTypeIcon.setImageResource(R.mipmap.call_type_missed);

                                        break;
                                }
                            }
                        }
                    }

                }

            });
            // Token 0 and a null cookie, because only one query runs. A null projection returns
            // all columns for CallLogQueryTask to map into beans.
            asyncQuery
                    .startQuery(
                            0,
                            null,
                            CallLog.Calls.CONTENT_URI,
                            null,
                            CallLog.Calls.NUMBER + "=?",
                            new String[]{callLog.getNumber()},
                            CallLog.Calls.DEFAULT_SORT_ORDER);
        }
    }

    /**
     * Request 200 comes from the contact editor started by the floating button, and it rebinds the
     * screen. Request 250 shows the marked avatar when the result carries "biaojile" set to true.
     * Other request codes, including the 100 used for inserting a contact, do nothing here.
     */
    @Override
    protected void onActivityResult(int requestcode, int resultcode, Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);
        if (requestcode == 200) {
            bindCallLog();
        } else if (requestcode == 250) {
            if (intent != null) {
                boolean biaoji = intent.getBooleanExtra("biaojile", false);
                if (biaoji) {
                    avatarImage.setImageResource(R.mipmap.contact_avatar_marked);
                }
            }
        }
    }


    /**
     * Dispatches each registered view by id. Every action reads callLog directly, so each case
     * assumes bindCallLog found an entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back:
                this.finish();
                break;
            case R.id.fl_call:
                com.flurry.android.FlurryAgent.logEvent("num_pdt_click_call");
                try {
                    // ACTION_CALL dials directly. Any exception, such as a missing call
                    // permission, shows the call-failed toast instead.
                    Uri u = Uri.parse("tel:" + callLog.getNumber());
                    Intent it = new Intent(Intent.ACTION_CALL, u);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);

                } catch (Exception e) {
                    Toast.makeText(this,
                            getResources().getString(R.string.calllog_call_failed),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fl_whatsapp:
                FeatureUtil.openWhatsApp(this, callLog.getNumber());
                break;
            case R.id.fl_sms:
            case R.id.iv_sms:
                com.flurry.android.FlurryAgent.logEvent("num_pdt_click_sms");
                try {
                    // Opens the SMS app addressed to the number. NEW_TASK together with CLEAR_TASK
                    // starts it in a fresh task. Errors are only printed.
                    Intent itm = new Intent(Intent.ACTION_VIEW);
                    itm.setType("vnd.android-dir/mms-sms");
                    itm.setData(Uri.parse("smsto:" + callLog.getNumber()));
                    itm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    itm.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(itm);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case R.id.tv_duanxin:
                com.flurry.android.FlurryAgent.logEvent("wa_sms_click");
                // The saved country's prefix is put in front of the number as stored, unless the
                // number already starts with "+".
                FeatureUtil.openWhatsAppChat(this, callLog.getNumber().startsWith("+") ? callLog.getNumber()
                        : PhoneLookupHelper.loadSavedCountry(ArabcilApplication.getInstance()).getCountryPrefix() + callLog.getNumber());
                break;
            case R.id.tv_shipin:
                // Video and voice calls pass the stored number unchanged. Only the chat action
                // adds the country prefix.
                FeatureUtil.startWhatsAppVideoCall(this, callLog.getNumber());
                com.flurry.android.FlurryAgent.logEvent("wa_video_click");
                break;
            case R.id.tv_yuyin:
                FeatureUtil.startWhatsAppVoiceCall(this, callLog.getNumber());
                com.flurry.android.FlurryAgent.logEvent("wa_voice_click");
                break;
            case R.id.float_comments:
                try {
                    // A saved contact opens the system editor on its contacts URI, using the raw
                    // contact id, with request 200, so returning rebinds this screen.
                    if (callLog.isContact()) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_EDIT,
                                    Uri.parse("content://com.android.contacts/contacts/"
                                            + callLog.getRaw_contact_id()));
                            startActivityForResult(intent, 200);
                        } catch (Exception e) {
                            e.getMessage();
                        }
                    } else {
                        // Invalid numbers cannot be saved. The private-number toast is shown
                        // instead.
                        if (AppUtils.isInvalidNumber(callLog.getNumber())) {
                            Toast.makeText(this, R.string.calllog_private_number, Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Insert-or-edit lets the user add the number to a new or an
                                // existing contact, prefilled with search_name when there is one.
                                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                                intent.putExtra(ContactsContract.Intents.Insert.PHONE, callLog.getNumber());
                                if (callLog.getSearch_name() != null && !"".equals(callLog.getSearch_name())) {
                                    intent.putExtra(ContactsContract.Intents.Insert.NAME, callLog.getSearch_name());
                                }
                                startActivityForResult(intent, 100);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    // Used only when the insert-or-edit screen cannot be started.
                                    // It opens a plain insert screen, prefilled with a mobile-type
                                    // phone entry and the same optional name.
                                    Intent intent = new Intent(Intent.ACTION_INSERT);
                                    intent.setType("vnd.android.cursor.dir/person");
                                    intent.setType("vnd.android.cursor.dir/contact");
                                    intent.setType("vnd.android.cursor.dir/raw_contact");
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, callLog.getNumber());
                                    if (callLog.getSearch_name() != null && !"".equals(callLog.getSearch_name())) {
                                        intent.putExtra(ContactsContract.Intents.Insert.NAME, callLog.getSearch_name());
                                    }
                                    startActivityForResult(intent, 100);
                                } catch (Exception ex) {
                                    ex.getMessage();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {

                }
                break;
            case R.id.tv_more:
                try {
                    Intent intent = new Intent(getApplicationContext(), HistoryCallActivity.class);
                    // Spaces are removed from the number before it is handed to the history list.
                    intent.putExtra("call_log_number", callLog.getNumber().replace(" ", ""));
                    startActivity(intent);
                    // The transition is applied right after startActivity, so it animates that
                    // launch.
                    ContactsPdtActivity.this.overridePendingTransition(R.anim.activity_open_parent, R.anim.activity_close_next);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case R.id.fl_block:
                int osVersion = Build.VERSION.SDK_INT;
                // Android 8.0 and 8.1 need this check to pass before blocking
                if (osVersion >= Build.VERSION_CODES.O && osVersion < Build.VERSION_CODES.P) {
                    // Without notification access, the grant dialog is shown and break leaves the
                    // switch, so no block dialog opens until access is granted.
                    if (!NotificationAccessUtil.hasNotificationAccess(getApplicationContext())) {
                        new InfoDialog(this, R.style.GrantPermissionDialogTheme).show();
                        break;
                    }
                }
                com.flurry.android.FlurryAgent.logEvent("num_pdt_click_block");
                // The block dialog appears only for valid numbers. Invalid ones get the
                // private-number toast.
                if (!AppUtils.isInvalidNumber(callLog.getNumber())) {
                    showBlockDialog();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.calllog_private_number), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Order matters: the layout must exist before initViews looks up views, and the views must
     * exist before bindCallLog fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isRtl(this)) {
            // setLayoutDirection exists only from API 17, so older devices keep the default
            // direction even for RTL locales.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        setContentView(R.layout.activity_number_detail);
        initViews();
        bindCallLog();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the exit event to pair with the entry events logged in initViews.
        com.flurry.android.FlurryAgent.logEvent("pdt_go_num_exit");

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
