/*
 * Runs the app's home screen: a three-page pager (history, search, blocker) kept in step with a
 * radio-button tab bar, a side drawer with share, settings, update and feedback entries, a popup
 * menu for block list and block settings, and a banner that opens the permission screen. onCreate
 * sets the layout, starts MyService, checks call-monitor and package state, then a short
 * background sleep posts a handler message that builds the views, the pager and the silent update
 * check on the main thread. onResume runs before that message on first launch, so it works only
 * with the two views onCreate looked up; it updates the permission banner and may request a
 * battery exemption or show a rating dialog. Update checks go through PingClient, whose replies
 * store updateUrl for the update dialog. The back key sends the user to the home screen instead of
 * finishing the activity.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter.TabFragmentAdapter;
import com.mobile.calleridarab.androidmvc.controller.apphome.BlockerFragment;
import com.mobile.calleridarab.androidmvc.controller.apphome.HistoryFragment;
import com.mobile.calleridarab.androidmvc.controller.apphome.MyFragment;
import com.mobile.calleridarab.androidmvc.controller.apphome.SearchFragment;
import com.mobile.calleridarab.androidmvc.controller.block.BlockSettingActivity;
import com.mobile.calleridarab.androidmvc.controller.block.MyBlockListActivity;
import com.mobile.calleridarab.androidmvc.controller.nodisturb.NoDisturbActivity;
import com.mobile.calleridarab.androidmvc.controller.setting.MysettingsActivity;
import com.mobile.calleridarab.androidmvc.module.TimeCallback;
import com.mobile.calleridarab.androidmvc.module.UpdateManager;
import com.mobile.calleridarab.androidmvc.module.LatestCallTimeReader;
import com.mobile.calleridarab.androidmvc.module.records.RecordsLoader;
import com.mobile.calleridarab.androidmvc.view.widget.Dialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialogFragment;
import com.mobile.calleridarab.bean.UpdateInfo;
import com.mobile.calleridarab.dialog.RatingDialog;
import com.mobile.calleridarab.service.MyService;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.DateUtil;
import com.mobile.calleridarab.util.FirstUseTracker;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;
import com.mobile.calleridarab.util.PingClient;
import com.mobile.calleridarab.util.ViewUtil;
import com.mobile.calleridarab.permission.NotificationAccessUtil;
import com.mobile.calleridarab.permission.PermissionUtils;

import java.util.ArrayList;

/**
 * One onClick serves every view registered with setOnClickListener(this): header icons, drawer
 * entries, popup menu items and the permission banner, told apart by view id.
 */
public class HomeActivity extends MyBaseActivity implements View.OnClickListener {
    private DrawerLayout drawerLayout;
    private ImageView open_menu;
    private TextView titleText;
    private ViewPager viewPager;
    private RadioGroup tabs;
    private RadioButton historyTab, searchTab, blockerTab;
    /**
     * Pages in tab order; indices 0, 1 and 2 must stay in step with the radio ids used in
     * RadioTabListener and PageChangeListener.
     */
    private ArrayList<Fragment> fragments;
    private Typeface typeface;
    private ImageView leftIcon, rightIcon, adImg;
    private FrameLayout permissionLayout;
    /**
     * Loaded in initViews; hideAnimation's end listener is what sets the header icons GONE, while
     * showAnimation runs after they are made VISIBLE.
     */
    private Animation showAnimation, hideAnimation;
    private TextView name, versions, share, settings, update, feedback;
    private ProgressBar progressBar;
    private PopupWindow popupWindow;
    private View decorView;
    /**
     * Set in onBuildDone of the update dialog builder; both dialog buttons dismiss through it, so
     * it is only valid after a build has happened.
     */
    private Dialog updateDialog;
    /**
     * Null until the banner is first shown; the null checks in onResume make the pulse start only
     * once per activity instance.
     */
    private ScaleAnimation scaleAnimation;
    /**
     * Kept as fields so onKeyDown can read their visibility flags; both stay null until the
     * delayed initViewPager runs.
     */
    private SearchFragment searchFragment;
    private BlockerFragment blockerFragment;
    /**
     * Set true in onCreate and cleared on the first onResume, so the battery-optimization request
     * is made at most once per created activity, not on every return to the screen.
     */
    private boolean needCheckPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_home);

            // These two views are looked up here rather than in initViews because onResume reads
            // them right after onCreate, before the delayed message that runs initViews arrives.
            permissionLayout = findViewById(R.id.permission_layout);
            adImg = findViewById(R.id.ad_img);
            // Starts the mobile ads library; the completion listener is empty, so nothing here
            // waits for initialization.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // Read once per creation; it picks the count events logged here and in onKeyDown and
            // turns off the rating prompt in onResume.
            isNewUser = AppSettings.isNewUser(getApplicationContext());
            needCheckPermission = true;
            AppSettings.setLaunchFlag(getApplicationContext(),false);
            if (AppUtils.isRtl(this)) {
                // setLayoutDirection exists from API 17, so older devices keep the default
                // direction.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                }
            }


            // The flag is cleared at once, so the first-show event is logged only while the stored
            // flag is still set.
            boolean firstUse = AppSettings.isHomeFirstShow(getApplicationContext());
            if(firstUse){
                AppSettings.setHomeFirstShow(getApplicationContext(),false);
                FlurryAgent.logEvent("homeactivity_firstshow");
            }
            // SDK above 25 means API 26 or newer, where the service is started with
            // startForegroundService.
            if (Build.VERSION.SDK_INT > 25) {
                startForegroundService(new Intent(getApplicationContext(), MyService.class));
            } else {
                startService(new Intent(getApplicationContext(), MyService.class));
            }
            // Defers view setup: after a 200 ms sleep the thread posts message 686, which the
            // main-thread handler turns into initViews, initViewPager and checkUpdateOnStart. If
            // the sleep is interrupted the message is still sent.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler.sendEmptyMessage(686);
                }
            }.start();

            try {
                if (AppSettings.isCallMonitorOn(getApplicationContext())) {
                    // Compares the newest call-log time with the one saved earlier to judge
                    // whether the monitor is still running.
                    LatestCallTimeReader.queryLatestCallTime(getApplicationContext(), new TimeCallback() {
                        @Override
                        public void onTimeReceived(long latestCallTime) {
                            // A zero time is treated as no call found and leaves the monitor
                            // alone.
                            if (latestCallTime != 0l) {
                                long saveCallLogTime = AppSettings.getSavedCallLogTime(getApplicationContext());
                                if (Logger.debug) {
                                    Logger.logError("callTime", "最新通话记录时间:" + DateUtil.formatDateTimeSeconds(latestCallTime));
                                    Logger.logError("callTime", "保存的最新通话记录时间:" + DateUtil.formatDateTimeSeconds(saveCallLogTime));
                                }
                                // Restart only when a saved time exists and differs: saved 1000
                                // with latest 2000 marks the service not alive, logs not_alive and
                                // calls restartMonitor; saved 0 or equal times do nothing.
                                if (saveCallLogTime != 0 && saveCallLogTime != latestCallTime) {
                                    AppSettings.setServiceAlive(getApplicationContext(), false);
                                    FlurryAgent.logEvent("not_alive");
                                    AppUtils.restartMonitor();
                                }
                            }
                        }
                    });
                }
                // Compares the running package name with the expected literal; any other name logs
                // an event and is passed to onPackageNameError.
                if (!"com.mobile.calleridarab".equals(AppUtils.getAppPackageName(getApplication()))) {
                    FlurryAgent.logEvent("packagename_error");
                    AppUtils.onPackageNameError(getApplicationContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs on every creation, whether or not the call monitor is on.
            RecordsLoader.checkPendingRecords();

            if (isNewUser) {
                FlurryAgent.logEvent("homeActivity_first_count");
            } else {
                FlurryAgent.logEvent("homeActivity_first_no_count");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created during construction on the main thread, so the no-argument constructor binds it to
     * the main looper and handleMessage runs where view work is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The code matches the one posted by the startup thread in onCreate; other codes are
            // ignored.
            if (msg.what == 686) {
                initViews();
                initViewPager();
                // Runs after the views exist because the update path is handed this activity and
                // may show UI on it.
                checkUpdateOnStart();
            }
        }
    };

    /**
     * Silent update check: runs only when AppUtils.canCheckUpdate allows it, and a failed ping is
     * ignored, unlike fetchUpdateInfo, which hides its progress bar on failure.
     */
    private void checkUpdateOnStart() {
        if (AppUtils.canCheckUpdate(this)) {
            PingClient pingClient = new PingClient();
            pingClient.setCallback(new PingClient.PingCallback() {
                @Override
                public void onUpdateAvailable(final UpdateInfo info) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread because UpdateManager receives this activity
                            // and may show UI.
                            UpdateManager.checkUpdate(getApplicationContext(),info,"",FontUtils.getRobotoTypeface(),HomeActivity.this);
                        }
                    });
                }

                @Override
                public void onPingFailed() {

                }
            });
            pingClient.sendPing(getApplicationContext());
        }

    }

    private void initViews() {
        // The displayed window's view. It is only used as the token view for
        // popupWindow.showAtLocation, which needs a view attached to a window.
        decorView = getWindow().getDecorView();
        // Made visible by the drawer update entry and hidden again by fetchUpdateInfo or
        // handleVersionInfo.
        progressBar = findViewById(R.id.progressbar);
        typeface = FontUtils.getRobotoTypeface();
        drawerLayout = findViewById(R.id.drawer_layout);
        open_menu = findViewById(R.id.open_menu);
        open_menu.setOnClickListener(this);
        titleText = findViewById(R.id.title_text);
        titleText.setTypeface(typeface);

        leftIcon = findViewById(R.id.btn_more_property);
        rightIcon = findViewById(R.id.btn_nodisturb);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        permissionLayout.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewdown);
        hideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.viewup);
        // Icons stay VISIBLE while the hide animation plays and become GONE only at its end, so
        // hideFloatingButtons still sees them as visible during that time.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewPager = findViewById(R.id.viewpager);
        tabs = findViewById(R.id.tab_radiogroup);
        historyTab = findViewById(R.id.tab_history);
        searchTab = findViewById(R.id.tab_search);
        blockerTab = findViewById(R.id.tab_black_list);
        // The listener maps each radio id to a pager index; PageChangeListener does the reverse.
        tabs.setOnCheckedChangeListener(new RadioTabListener());

        name = findViewById(R.id.name);
        versions = findViewById(R.id.version);
        share = findViewById(R.id.share);
        settings = findViewById(R.id.settings);
        update = findViewById(R.id.update);
        feedback = findViewById(R.id.feedback);
        name.setTypeface(typeface);
        versions.setTypeface(typeface);
        share.setTypeface(typeface);
        settings.setTypeface(typeface);
        update.setTypeface(typeface);
        feedback.setTypeface(typeface);
        share.setOnClickListener(this);
        settings.setOnClickListener(this);
        update.setOnClickListener(this);
        feedback.setOnClickListener(this);
        versions.setText(AppUtils.getAppVersion(this) + " ver");
        // Must follow the typeface assignment above, as the popup items use that typeface.
        initPopupWindow();

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Only opening is logged; the other drawer callbacks are empty.
                FlurryAgent.logEvent("drawer_show");
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
    }

    /**
     * Switching tabs scrolls the pager with animation; only the blocker page (index 2) shows the
     * header icons, while the other two hide them and may bring back the permission banner.
     */
    private class RadioTabListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.tab_history:
                    viewPager.setCurrentItem(0, true);
                    hideFloatingButtons();
                    FlurryAgent.logEvent("history_fragment_show");
                    break;
                case R.id.tab_search:
                    viewPager.setCurrentItem(1, true);
                    hideFloatingButtons();
                    FlurryAgent.logEvent("search_fragment_show");
                    break;
                case R.id.tab_black_list:
                    viewPager.setCurrentItem(2, true);
                    showFloatingButtons();
                    FlurryAgent.logEvent("block_fragment_show");
                    break;
            }
        }
    }

    /**
     * Called from the handler after initViews, because it uses viewPager and tabs. The list order
     * fixes the page indices: history 0, search 1, blocker 2.
     */
    private void initViewPager() {
        HistoryFragment historyFragment = new HistoryFragment();
        MyFragment myFragment = new MyFragment();
        searchFragment = new SearchFragment();
        blockerFragment = new BlockerFragment();
        fragments = new ArrayList<>();
        fragments.add(historyFragment);
        fragments.add(searchFragment);
        fragments.add(blockerFragment);
        FragmentManager fm = getSupportFragmentManager();
        viewPager.setAdapter(new TabFragmentAdapter(fm, fragments));
        viewPager.setCurrentItem(0);
        // Swipes are mirrored onto the tab bar through PageChangeListener.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Keeps the radio tabs in step with swipes. tabs.check fires RadioTabListener, which sets the
     * pager to the page it is already on and updates the icons; when a tab tap started the change,
     * check gets the already-checked id, which RadioGroup ignores, so the two listeners do not
     * loop.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    tabs.check(R.id.tab_history);
                    break;
                case 1:
                    tabs.check(R.id.tab_search);
                    break;
                case 2:
                    tabs.check(R.id.tab_black_list);
                    break;
            }
        }
    }

    /**
     * Builds the block menu popup opened by the left header icon; its two items are routed to
     * onClick.
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_menu, null);
        TextView tv_list = view.findViewById(R.id.tv_list);
        TextView tv_setting = view.findViewById(R.id.tv_setting);
        tv_list.setTypeface(typeface);
        tv_setting.setTypeface(typeface);
        tv_list.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        popupWindow = new PopupWindow(view);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Half the display width in pixels, for example 540 px on a 1080 px wide display.
        popupWindow.setWidth(width / 2);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable, here fully transparent, closes on outside
        // touches and the back key.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * Shown by handleVersionInfo when the installed version is below the reply's minimum; the
     * dialog is attached as a fragment tagged with this class's simple name.
     */
    public void showUpdateDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.AlertDialogCustom) {
            @Override
            public void onPositiveActionClicked(SimpleDialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                // Opens updateUrl, which handleVersionInfo set from the reply just before this
                // dialog was shown, in whatever app handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
                startActivity(intent);
                updateDialog.dismiss();
            }

            @Override
            public void onNegativeActionClicked(SimpleDialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                // Cancel only dismisses; no stored state changes.
                updateDialog.dismiss();
            }
            @Override
            protected void onBuildDone(final com.mobile.calleridarab.androidmvc.view.widget.Dialog dialog) {
                // Captured so both button handlers can dismiss the same dialog.
                updateDialog = dialog;
                dialog.setColors(getResources().getColor(R.color.browser_text_color), getResources().getColor(R.color.browser_tab_text));
                dialog.setTypeface(FontUtils.getRobotoTypeface());
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        builder.title(getResources().getString(R.string.alertdialog_update_app_title));
        builder.message(getResources().getString(R.string.alertdialog_new_version));
        builder.negativeAction(getResources().getString(R.string.alertdialog_no));
        builder.positiveAction(getResources().getString(R.string.alertdialog_yes));
        builder.typeface(FontUtils.getRobotoTypeface());
        try {
            SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(builder);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(fragment, this.getClass().getSimpleName());
            // commitAllowingStateLoss lets the dialog be added even if the reply arrives after the
            // activity state was saved, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when leaving the blocker page: icons animate out, and the permission banner comes
     * back only if onResume marked it needed and it is currently hidden.
     */
    public void hideFloatingButtons() {
        if (leftIcon.getVisibility() == View.VISIBLE) {
            leftIcon.startAnimation(hideAnimation);
        }
        if (rightIcon.getVisibility() == View.VISIBLE) {
            rightIcon.startAnimation(hideAnimation);
        }
        if (permissionVisible && permissionLayout.getVisibility() == View.GONE) {
            permissionLayout.setVisibility(View.VISIBLE);
            permissionLayout.startAnimation(showAnimation);
        }
    }

    /**
     * Called for the blocker page: icons are made VISIBLE before animating in so the animation is
     * seen; the banner is hidden without animation while needed and showing, and permissionVisible
     * stays true so hideFloatingButtons can restore it.
     */
    public void showFloatingButtons() {
        if (leftIcon.getVisibility() == View.GONE) {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.startAnimation(showAnimation);
        }
        if (rightIcon.getVisibility() == View.GONE) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.startAnimation(showAnimation);
        }
        if (permissionVisible && (permissionLayout.getVisibility() == View.VISIBLE) && permissionVisible) {
            permissionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Public with a View parameter; opens the number search screen with a fade.
     */
    public void homeInputOnClick(View view) {
        Intent ez_search_intent = new Intent();
        ez_search_intent.setClass(this, EZSearchNumberActivity.class);
        startActivity(ez_search_intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Popup items close the popup after starting their activity.
            case R.id.tv_list:
                Intent blockListIntent = new Intent();
                blockListIntent.setClass(this, MyBlockListActivity.class);
                startActivity(blockListIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                popupWindow.dismiss();
                break;
            case R.id.tv_setting:
                Intent blockSettingIntent = new Intent();
                blockSettingIntent.setClass(this, BlockSettingActivity.class);
                startActivity(blockSettingIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                popupWindow.dismiss();
                break;
            // Drawer entries log an event and close the start drawer; share errors are printed and
            // skip the transition and drawer close.
            case R.id.share:
                FlurryAgent.logEvent("slide_click_share");
                try {
                    AppUtils.shareApp(this);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    drawerLayout.closeDrawer(Gravity.START);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.settings:
                FlurryAgent.logEvent("slide_click_set");
                Intent intent = new Intent(getApplicationContext(), MysettingsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.update:
                FlurryAgent.logEvent("slide_click_update");
                // The bar stays visible until the ping fails or a reply is handled.
                progressBar.setVisibility(View.VISIBLE);
                fetchUpdateInfo();
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.feedback:
                FlurryAgent.logEvent("slide_click_feedback");
                drawerLayout.closeDrawer(Gravity.START);
                // First tries a mailto SENDTO intent; if starting it throws, for example when no
                // app handles it, a SEND intent of type message/rfc822 with the address in
                // EXTRA_EMAIL is offered through a chooser.
                try {
                    Intent feed = new Intent(Intent.ACTION_SENDTO);
                    feed.setData(Uri.parse("mailto:feedback@mail.example"));
                    feed.putExtra(Intent.EXTRA_SUBJECT, "KS Caller ID-Feedback");
                    feed.putExtra(Intent.EXTRA_TEXT, AppUtils.getDeviceInfo());
                    startActivity(feed);
                } catch (Exception e) {
                    try {
                        String[] address = {"feedback@mail.example"};
                        Intent email = new Intent(Intent.ACTION_SEND);
                        email.setType("message/rfc822");
                        email.putExtra(Intent.EXTRA_EMAIL, address);
                        email.putExtra(Intent.EXTRA_SUBJECT, "ArabaicCaller-Feedback");
                        email.putExtra(Intent.EXTRA_TEXT, AppUtils.getDeviceInfo());
                        startActivity(Intent.createChooser(email, "E-mail"));
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.permission_layout:
                Intent permisstion = new Intent();
                permisstion.setClass(this, PermissionActivity.class);
                startActivity(permisstion);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.open_menu:
                // An open end drawer is closed first, then the start drawer is toggled.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                break;
            case R.id.btn_more_property:
                if (AppUtils.isRtl(this)) {
                    // The popup anchors to the top corner on the icon's side: START in RTL, END
                    // otherwise, with x offset 5 px and y offset dpToPx(14) plus 25 px; if dpToPx
                    // yields 42, y is 67 px.
                    popupWindow.showAtLocation(decorView, Gravity.START | Gravity.TOP, 5, ViewUtil.dpToPx(getApplicationContext(), 14.0F) + 25);
                } else {
                    popupWindow.showAtLocation(decorView, Gravity.END | Gravity.TOP, 5, ViewUtil.dpToPx(getApplicationContext(), 14.0F) + 25);
                }
                FlurryAgent.logEvent("home_more_click");
                break;
            case R.id.btn_nodisturb:
                Intent noDisturbIntent = new Intent();
                noDisturbIntent.setClass(this, NoDisturbActivity.class);
                startActivity(noDisturbIntent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                FlurryAgent.logEvent("nodisturb_click");
                break;
        }
    }

    /**
     * User-started update check. Both callbacks are wrapped in runOnUiThread since they touch
     * views; a failure only hides the progress bar.
     */
    public void fetchUpdateInfo() {
        PingClient pingClient = new PingClient();
        pingClient.setCallback(new PingClient.PingCallback() {
            @Override
            public void onUpdateAvailable(final UpdateInfo info) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleVersionInfo(getApplicationContext(), info);
                    }
                });
            }

            @Override
            public void onPingFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        });
        pingClient.sendPing(getApplicationContext());
    }

    /**
     * Stores the reply URL for showUpdateDialog. With a non-empty URL, needsUpdate(minVersion)
     * chooses between the update dialog and the store page; a null or empty URL shows an error
     * toast. Both URL branches hide the progress bar.
     */
    private void handleVersionInfo(final Context context, UpdateInfo info){
        if (Logger.debug) Logger.logError("homeLog", "info==" + info.toString());
        if (info != null) {
            updateUrl = info.getUrl();
            String minVersion = info.getMinVersion();
            if (updateUrl != null && !updateUrl.equals("")) {
                if (Logger.debug) Logger.logError("homeLog", "minVersion:" + minVersion);
                progressBar.setVisibility(View.GONE);
                if (Logger.debug)
                    Logger.logError("homeLog", "Utils.getTestRest==" + AppUtils.needsUpdate(minVersion));
                if (AppUtils.needsUpdate(minVersion)) {
                    showUpdateDialog();
                } else {
                    try {
                        // Reached when the installed version meets the minimum; opens the store
                        // listing for this package instead of a dialog.
                        AppUtils.openMarket(this, getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                progressBar.setVisibility(View.GONE);
                // The toast uses the application instance as its context.
                Toast.makeText(ArabcilApplication.getInstance(), getResources().getString(R.string.update_erroe_info), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Declared here but assigned in onCreate before onResume or onKeyDown can read it.
     */
    private boolean isNewUser = false;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The open time and entry type are recorded on every resume.
            AppSettings.setLastOpenTime(getApplicationContext(), System.currentTimeMillis());
            AppSettings.setEntryType(getApplicationContext(), "3");
            if(needCheckPermission){
                needCheckPermission = false;
                // Asks for the battery-optimization exemption only when overlay permission is
                // held, on API 23 or newer, and when not yet exempt.
                if(PermissionUtils.hasOverlayPermission() && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M && !PermissionUtils.isIgnoringBatteryOptimization(this)){
                    PermissionUtils.requestBatteryOptimization(this);
                }
            }
            // Rating prompt: only for returning users with the id-present setting on, once the
            // saved rating time has passed, after at least one report, and with overlay
            // permission; the check repeats on every resume.
            if (!isNewUser) {
                if (AppSettings.isIdPresentEnabled(getApplicationContext())) {
                    int reportCount = AppSettings.getReportCount(getApplicationContext());
                    if (System.currentTimeMillis() > AppSettings.getRatingTime(getApplicationContext()) &&
                            reportCount >= 1 &&
                            PermissionUtils.hasOverlayPermission()) {
                        RatingDialog ratingDialog = new RatingDialog(HomeActivity.this, R.style.RatingDialogTheme);
                        ratingDialog.show();
                    }
                }
            }

            // The banner is hidden only when the battery exemption and notification access are
            // held. Otherwise it is shown unless the blocker page is current. The pulse
            // animation starts once, on first need, and is not restarted later.
            if (PermissionUtils.isIgnoringBatteryOptimization(this) && NotificationAccessUtil.hasNotificationAccess(this)) {
                permissionLayout.setVisibility(View.GONE);
                // Clears the pulse only if it was ever started.
                if (scaleAnimation != null) adImg.clearAnimation();
                permissionVisible = false;
            } else {
                // viewPager is null on the first resume after onCreate, since initViews runs about
                // 200 ms later; that branch shows the banner without checking the page.
                if (viewPager != null) {
                    // On the blocker page (index 2) the banner and permissionVisible are left as
                    // they are, because showFloatingButtons hides the banner there.
                    if (viewPager.getCurrentItem() != 2) {
                        permissionLayout.setVisibility(View.VISIBLE);
                        if(scaleAnimation==null){
                            scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.ad_animation);
                            adImg.startAnimation(scaleAnimation);
                        }
                        permissionVisible = true;
                    }
                } else {
                    permissionLayout.setVisibility(View.VISIBLE);
                    if(scaleAnimation==null){
                        scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.ad_animation);
                        adImg.startAnimation(scaleAnimation);
                    }
                    permissionVisible = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by onResume when the permission banner is needed; hideFloatingButtons and
     * showFloatingButtons read it to decide whether to restore or hide the banner.
     */
    private boolean permissionVisible = false;
    /**
     * Holds the link from the latest update reply; read by the update dialog's positive button.
     */
    private String updateUrl = "";

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The launchapp extra only triggers a push_click event; the screen itself is
            // unchanged.
            if (intent.getBooleanExtra("launchapp", false)) {
                FlurryAgent.logEvent("push_click");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not finish the activity: after the exit events and the FirstUseTracker report
        // it starts the home screen in a new task and returns true, so default back handling is
        // skipped.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            FlurryAgent.logEvent("main_exit_num");
            if (isNewUser) {
                FlurryAgent.logEvent("homeActivity_first_exit_count");
                if (Logger.debug) Logger.logError("homeLog", "首次");
            } else {
                FlurryAgent.logEvent("homeActivity_first_no_exit_count");
                if (Logger.debug) Logger.logError("homeLog", "非首次");
            }
            // Both fragments are null if back is pressed before the delayed initViewPager; each
            // exit event fires only when that fragment's flag is set.
            if(searchFragment!=null) if(searchFragment.userVisible) FlurryAgent.logEvent("SearchFragment_exit");
            if(blockerFragment!=null) if(blockerFragment.shown) FlurryAgent.logEvent("blockerFragment_exit");

            FirstUseTracker.getInstance().reportFirstUse();
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
