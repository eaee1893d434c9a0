/*
 * Robolectric tests of the settings area, each driving a screen through its views and checking
 * shared preferences, AppSettings, started intents or broadcasts. The country tests search the
 * country dialog and pick a row. They then wait for that country's area codes to reach
 * CountryCodeDao, either at once or, when offline, at the next HomeActivity start. The other tests
 * cover switches and radio buttons read back by a fresh activity, the language and RTL layout, the
 * about and share rows, and the notification, battery and overlay permission flows. follow and
 * grantSystemSettings come from StartTest; follow is used to reach the screen a click started.
 */
package com.mobile.calleridarab.androidmvc.controller.setting;

import static com.mobile.calleridarab.androidmvc.controller.StartTest.follow;
import static com.mobile.calleridarab.androidmvc.controller.StartTest.grantSystemSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.StandInServer;
import com.mobile.calleridarab.androidmvc.controller.GuideNotifiPerActivity;
import com.mobile.calleridarab.androidmvc.controller.GuideTipActivity;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.androidmvc.controller.PermissionActivity;
import com.mobile.calleridarab.androidmvc.controller.RepuestPermissionActivity;
import com.mobile.calleridarab.androidmvc.controller.TipsDialogActivity;
import com.mobile.calleridarab.androidmvc.module.contacts.CountryCodeDao;
import com.mobile.calleridarab.util.AppSettings;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Switch;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The server is a JUnit rule, so each test gets its own instance.
     */
    @Rule
    public StandInServer server = new StandInServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so notification access starts out empty.
     */
    @Before
    public void noNotificationAccess() {
        // NotificationManagerCompat keeps the last list it read while the setting is unset.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
    }

    /**
     * Each call builds a new activity, so a second call reads back only stored state.
     */
    private MysettingsActivity settings() {
        return Robolectric.buildActivity(MysettingsActivity.class).setup().get();
    }

    /**
     * Handles a Switch or a RadioButton; any other view type throws ClassCastException.
     */
    private static boolean checked(android.app.Activity activity, int id) {
        View view = activity.findViewById(id);
        return view instanceof Switch ? ((Switch) view).isChecked() : ((RadioButton) view).isChecked();
    }

    /** Opens the country dialog and, once its list is drawn, searches: the first row found. */
    private static View countryRow(MysettingsActivity settings, String search) throws InterruptedException {
        // Clicking the country row opens the dialog; its list fills later, so drawn children are
        // awaited before searching.
        settings.findViewById(R.id.country_layout).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_country_list);
        StandInServer.waitFor(() -> list.getChildCount() > 0);
        ((EditText) dialog.findViewById(R.id.et_input_number)).setText(search);
        // Idling lets the search filter the list before the first child is taken; if nothing
        // matched, getChildAt returns null.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }

    @Test
    public void countryPickedAfterASearchIsSavedAndItsAreaCodesSynced() throws Exception {
        MysettingsActivity settings = settings();
        View row = countryRow(settings, "Saudi");
        assertEquals("Saudi Arabia", ((TextView) row.findViewById(R.id.country_name)).getText().toString());
        row.findViewById(R.id.row_click_area).performClick();

        // The default of "" makes a missing code fail the comparison rather than throw.
        assertEquals("966", app.getSharedPreferences("sharekey", 0).getString("country_code", ""));
        assertEquals("Saudi Arabia", ((TextView) settings.findViewById(R.id.country_name)).getText().toString());
        // 059 is a Saudi mobile prefix only: it lands once the server's Saudi area codes are saved.
        StandInServer.waitFor(() -> CountryCodeDao.getInstance().findByPrefix("0591234567") != null);
        assertEquals("Mobile", CountryCodeDao.getInstance().findByPrefix("0591234567").getBelong_area());
        // The test also waits for a "reload_data" broadcast sent through the application context.
        StandInServer.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "reload_data".equals(intent.getAction())));
    }

    @Test
    public void countryPickedOfflineGetsItsAreaCodesAtTheNextStartOnline() throws Exception {
        // The flag is set before the offline pick; the test still expects the new country's codes
        // after HomeActivity starts online.
        AppSettings.setAreaCodeSaved(app, true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection while the country is picked.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        countryRow(settings(), "United Arab").findViewById(R.id.row_click_area).performClick();
        assertEquals("971", app.getSharedPreferences("sharekey", 0).getString("country_code", ""));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Starting the home screen while online is where the missing area codes are expected to be
        // fetched.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // 04 is Dubai's prefix only.
        StandInServer.waitFor(() -> CountryCodeDao.getInstance().findByPrefix("041234567") != null);
        assertEquals("Dubai", CountryCodeDao.getInstance().findByPrefix("041234567").getBelong_area());
    }

    @Test
    public void settingsSwitchesKeepTheirState() throws Exception {
        grantSystemSettings(app);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // An installed package named com.whatsapp, so the settings screen can act on its WhatsApp
        // row.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        MysettingsActivity settings = settings();
        // Each row is clicked once; the checks below expect voice and notification off and
        // WhatsApp on after that.
        settings.findViewById(R.id.set_voice_layout).performClick();
        settings.findViewById(R.id.set_notification_layout).performClick();
        settings.findViewById(R.id.icon_whatsapp).performClick();

        MysettingsActivity again = settings();
        assertFalse(checked(again, R.id.set_voice_switch) || checked(again, R.id.notification_switch));
        assertTrue(checked(again, R.id.whatsapp_switch));
        assertFalse(AppSettings.isVoiceEnabled(app) || AppSettings.isNotificationEnabled(app));
        assertTrue(AppSettings.isWhatsappIdentifyEnabled(app));
    }

    @Test
    public void callerIdSwitchesAndCardStyleKeepTheirState() throws Exception {
        MysettingsActivity settings = settings();
        settings.findViewById(R.id.caller_layout).performClick();
        CallerActivity caller = follow(settings, CallerActivity.class).get();
        // Each switch is toggled once, and all three are expected off afterwards.
        int[] switches = {R.id.caller_switch_idequals, R.id.caller_switch_idpresent, R.id.caller_switch_callingidify};
        for (int id : switches) {
            ((Switch) caller.findViewById(id)).toggle();
        }
        // Picking the alternate card style is expected to uncheck the default one and store mode
        // 1.
        caller.findViewById(R.id.callerid_alternate).performClick();

        CallerActivity again = Robolectric.buildActivity(CallerActivity.class).setup().get();
        for (int id : switches) {
            assertFalse(checked(again, id));
        }
        assertTrue(checked(again, R.id.callerid_alternate) && !checked(again, R.id.callerid_default));
        assertFalse(AppSettings.isIdEqualsEnabled(app) || AppSettings.isIdPresentEnabled(app)
                || AppSettings.isCallingIdifyEnabled(app));
        assertEquals(1, AppSettings.getCallerIdMode(app));
    }

    @Test
    public void languagePickedIsSavedAndAppliedToTheSettingsScreen() throws Exception {
        MysettingsActivity settings = settings();
        settings.findViewById(R.id.language_layout).performClick();
        SwitchLanguageActivity languages = follow(settings, SwitchLanguageActivity.class).get();
        // The checks expect this item to stand for "fa".
        languages.findViewById(R.id.language_item_6).performClick();
        assertEquals("fa", AppSettings.getLanguage(app));

        // Picking a language restarts the settings screen, and follow reaches the new instance.
        MysettingsActivity restarted = follow(languages, MysettingsActivity.class).get();
        assertEquals("fa", restarted.getResources().getConfiguration().locale.getLanguage());
        // "fa" is written right to left, so the decor view is expected to lay out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, restarted.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void aboutShowsTheAppVersion() throws Exception {
        MysettingsActivity settings = settings();
        settings.findViewById(R.id.about_layout).performClick();
        AboutActivity about = follow(settings, AboutActivity.class).get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Only the ending is compared: a colon followed by the package's version name.
        assertTrue(((TextView) about.findViewById(R.id.about_text_version)).getText().toString().endsWith(":" + version));
    }

    @Test
    public void shareRowSharesTheApp() throws Exception {
        settings().findViewById(R.id.share_layout).performClick();
        // The share row starts a chooser, which wraps the real send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void notificationOffAsksForAccessWithItsGuideThenSendsChangeNotifi() throws Exception {
        // A one-element array lets the anonymous receiver update a counter held by the test.
        final int[] received = new int[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter(MysettingsActivity.ACTION_CHANGE_NOTIFI));
        ActivityController<MysettingsActivity> settings = Robolectric.buildActivity(MysettingsActivity.class).setup();
        settings.get().findViewById(R.id.set_notification_layout).performClick();
        // With access missing, the click opens the notification listener settings first, and
        // nothing else is started at once.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The guide screen comes only after the clock moves 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        follow(settings.get(), GuideNotifiPerActivity.class);
        // No broadcast is sent while access is still missing.
        assertEquals(0, received[0]);

        grantSystemSettings(app);
        // Resuming after access is granted sends the broadcast exactly once, and the stored
        // setting stays off.
        settings.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received[0]);
        assertFalse(AppSettings.isNotificationEnabled(app));
    }

    @Test
    public void permissionScreenAsksForBothAndClosesOnceGranted() throws Exception {
        // The controller is kept so the screen can be paused and resumed after each grant.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity permission = controller.get();
        assertEquals(View.VISIBLE, permission.findViewById(R.id.layout_permission).getVisibility());
        assertEquals(View.VISIBLE, permission.findViewById(R.id.layout_fsmei).getVisibility());
        permission.findViewById(R.id.real_tit).performClick();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).getNextStartedActivity().getAction());
        permission.findViewById(R.id.notification_title).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // Ignoring battery optimizations alone is not enough to close the screen; notification
        // access is also needed.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();
        assertFalse(permission.isFinishing());
        grantSystemSettings(app);
        controller.pause().resume();
        // After both are granted, the next resume finishes the screen.
        assertTrue(permission.isFinishing());
    }

    @Test
    public void overlayRequestExplainsThenOpensTheOverlaySettingsWithItsGuide() throws Exception {
        // The runtime permissions are granted up front, and the button then leads to the tips
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS);
        RepuestPermissionActivity permissions = Robolectric.buildActivity(RepuestPermissionActivity.class).setup().get();
        permissions.findViewById(R.id.permission_button).performClick();
        TipsDialogActivity tips = follow(permissions, TipsDialogActivity.class).get();
        tips.findViewById(R.id.linearlayout_update).performClick();
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        // The package: URI points the overlay settings at this app.
        assertEquals("package:" + app.getPackageName(), overlay.getDataString());
        // As with notifications, the guide screen comes only after 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        follow(tips, GuideTipActivity.class);
    }
}
