/*
 * Covers how the app starts: the LoadingActivity splash with and without the app-open ad, the
 * first-run path through permissions, guide and missed-call switch to home, the language taken on
 * first run, the update check, the rating dialog, the permission banner and the home menus.
 * AppSettings flags set before an activity is built choose the path it takes; the returning-user
 * tests set setLaunchFlag(app, false). Two static helpers are also used by the other test classes.
 * grantSystemSettings grants overlay and notification-listener access. follow waits for the next
 * activity an activity started, checks its class and returns it built and set up.
 */
package com.mobile.calleridarab.androidmvc.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdActivity;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.StandInServer;
import com.mobile.calleridarab.androidmvc.controller.block.BlockSettingActivity;
import com.mobile.calleridarab.androidmvc.controller.block.MyBlockListActivity;
import com.mobile.calleridarab.androidmvc.controller.nodisturb.NoDisturbActivity;
import com.mobile.calleridarab.androidmvc.controller.setting.MysettingsActivity;
import com.mobile.calleridarab.androidmvc.view.DotIndicator;
import com.mobile.calleridarab.dialog.RatingDialog;
import com.mobile.calleridarab.util.AppSettings;

import java.time.Duration;

import org.junit.Rule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public StandInServer server = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Overlay and notification access, which the user gives in the system's settings. */
    public static void grantSystemSettings(Application app) {
        // Makes Settings.canDrawOverlays return true in Robolectric.
        ShadowSettings.setCanDrawOverlays(true);
        // The setting holds enabled listeners as "package/class" component names, here
        // "<package>/<package>.service.NotificationService".
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + app.getPackageName() + ".service.NotificationService");
    }

    /** Starts the activity that the given one started, as the system would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) throws InterruptedException {
        final ShadowActivity shadow = shadowOf(from);
        // The lambda may capture only effectively final locals, so the polled intent is stored in
        // a one-element array. Each getNextStartedActivity call removes the intent it returns, so
        // the first non-null one is kept here.
        final Intent[] started = new Intent[1];
        StandInServer.waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null);
        // Fails if the first activity started is not the expected one.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    @Test
    public void returningUserReachesHomeWithItsThreeTabsAfterTheAppOpenAd() throws Exception {
        AppSettings.setLaunchFlag(app, false);
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        // Runs the splash's posted work, which starts the ad activity.
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<AdActivity> ad = follow(splash.get(), AdActivity.class);
        // The splash is paused and stopped as it would be behind the ad. Once the ad is destroyed,
        // restarting and resuming the splash lets it go on to HomeActivity.
        splash.pause().stop();
        assertTrue(ad.get().findViewById(android.R.id.content) != null);
        ad.pause().stop().destroy();
        splash.restart().resume();

        ActivityController<HomeActivity> home = follow(splash.get(), HomeActivity.class);
        StandInServer.waitFor(() -> ((ViewPager) home.get().findViewById(R.id.viewpager)).getAdapter() != null);
        // The home pager holds three pages.
        assertEquals(3, ((ViewPager) home.get().findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void firstRunTapsLeadThroughPermissionsAndGuideToHome() throws Exception {
        grantSystemSettings(app);
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).setup();
        // On first run the splash waits for a tap on layout_start before starting the permission
        // screen.
        splash.get().findViewById(R.id.layout_start).performClick();

        RepuestPermissionActivity permissions = follow(splash.get(), RepuestPermissionActivity.class).get();
        permissions.findViewById(R.id.permission_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last requestPermissions call, with the request code the activity expects back in its
        // result.
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_CALL_LOG));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // An int array starts at zero, which is PERMISSION_GRANTED, so every permission is
        // reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        GuideActivity guide = follow(permissions, GuideActivity.class).get();
        // Once the permissions are granted, the country code "20" is stored in the "sharekey"
        // preferences.
        assertEquals("20", app.getSharedPreferences("sharekey", 0).getString("country_code", ""));
        guide.findViewById(R.id.skip).performClick();
        // Set again, the dots mark the pager's page.
        DotIndicator dots = guide.findViewById(R.id.indicator);
        dots.setViewPager(guide.findViewById(R.id.view_pager));
        assertTrue(StandInServer.shows((ImageView) dots.getChildAt(1), R.drawable.page_indicator_solid));
        // Pages 1 and 2: with the earlier press, three skips in all. The last one leaves the
        // guide.
        for (int page = 1; page < 3; page++) {
            guide.findViewById(R.id.skip).performClick();
        }
        MissedCallSwitchActivity missedCallSwitch = follow(guide, MissedCallSwitchActivity.class).get();
        missedCallSwitch.findViewById(R.id.enable_layout).performClick();
        // enable_layout turns the missed-call switch on, and the switch screen then starts home.
        assertTrue(AppSettings.isMissedCallSwitchEnabled(app));

        follow(missedCallSwitch, HomeActivity.class);
        // Reaching home this way clears the new-user flag.
        assertFalse(AppSettings.isNewUser(app));
    }

    @Test
    @Config(qualifiers = "ar")
    public void firstRunTakesTheSystemsLanguage() {
        // With the device locale set to Arabic by the qualifier, the stored language is "ar"
        // without being chosen.
        assertEquals("ar", AppSettings.getLanguage(app));
    }

    @Test
    public void splashFallsBackToHomeAfterFiveSecondsOnlyWhileShown() throws Exception {
        AppSettings.setLaunchFlag(app, false);
        // With ads off, only the splash's five-second timer leads on to home.
        ArabcilApplication.getInstance().adsEnabled = false;
        // Not made visible: its endless ripple would run Robolectric's clock on.
        ActivityController<LoadingActivity> splash = Robolectric.buildActivity(LoadingActivity.class).create().start().resume();
        // Advancing the clock five seconds fires the delayed start of HomeActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<LoadingActivity> left = Robolectric.buildActivity(LoadingActivity.class).create().start().resume();
        // Stopped before the five seconds pass, the splash starts nothing.
        left.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        // Back on the splash, its five seconds start again.
        left.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(HomeActivity.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());

        ActivityController<LoadingActivity> gone = Robolectric.buildActivity(LoadingActivity.class).create().start().resume();
        // A destroyed splash starts nothing after the delay either.
        gone.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(gone.get()).getNextStartedActivity());
    }

    @Test
    public void homeChecksForAnUpdateAtStart() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The update check's dialog fragment is tagged "HomeActivity", and it appears only after
        // the check's reply.
        StandInServer.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("HomeActivity") != null);
        // The server's lowest version is this one: the store dialog, not the forced one.
        TextView title = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("HomeActivity"))
                .requireDialog().findViewById(com.rey.material.app.Dialog.TITLE);
        assertEquals(app.getString(R.string.update_common_text), title.getText().toString());
    }

    @Test
    public void ratingDialogShowsToAReturningUserWhoMarkedANumber() throws Exception {
        AppSettings.setLaunchFlag(app, false);
        // A returning user with one reported number and overlay access: the conditions under which
        // home shows the rating dialog.
        AppSettings.setReportCount(app, 1);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        RatingDialog rating = ratingDialog();
        assertTrue(rating != null && rating.isShowing());
        rating.findViewById(R.id.rating_later).performClick();

        // Clearing the list of shown dialogs lets ratingDialog() see only dialogs shown after the
        // resume, so "later" is shown not to bring the dialog back.
        ShadowDialog.reset();
        home.pause().resume();
        assertNull(ratingDialog());
    }

    /**
     * Returns the first shown RatingDialog, or null when none was shown.
     */
    private static RatingDialog ratingDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof RatingDialog) return (RatingDialog) dialog;
        }
        return null;
    }

    @Test
    public void permissionBannerShowsWhileNotificationAccessOrTheBatteryExemptionIsMissing() {
        // NotificationManagerCompat keeps the last list it read while the setting is unset.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        // The battery exemption is granted but notification access is not, so the banner shows.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View banner = home.get().findViewById(R.id.permission_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Now both grants are present, so the banner is gone after the next resume.
        grantSystemSettings(app);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.pause().resume();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void homeMenusOpenTheirScreens() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until home has set its click listeners, and only then are menu clicks handled.
        StandInServer.waitFor(() -> home.findViewById(R.id.settings).hasOnClickListeners());
        // Each pair is a menu item id and the activity that item must start.
        Object[][] targets = {{R.id.settings, MysettingsActivity.class}, {R.id.tv_list, MyBlockListActivity.class},
                {R.id.tv_setting, BlockSettingActivity.class}, {R.id.btn_nodisturb, NoDisturbActivity.class},
                {R.id.permission_layout, PermissionActivity.class}};
        for (Object[] target : targets) {
            // The popup's items live outside the screen's views: the listener gets a view with the id.
            View item = new View(home);
            item.setId((Integer) target[0]);
            // Calls the activity's click handler directly with a bare view that carries the item
            // id.
            home.onClick(item);
            assertEquals(((Class<?>) target[1]).getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
