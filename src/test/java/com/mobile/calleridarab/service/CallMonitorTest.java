/*
 * Runs MyService, the call monitor, under Robolectric with a server rule and a PhoneProviders rule
 * that supplies contacts and call log entries. A call is simulated by broadcasting phone-state
 * intents, ringing then idle, and idling the main looper; the EndCallCounter shadow counts endCall
 * so a test can tell whether the monitor rejected the call. Caller cards are read from the shadow
 * window manager, and started screens and services from the application's shadow. The tests cover
 * the foreground notification switch, block rules, the caller card, the missed-call screens,
 * offline lookup, WhatsApp call notifications and the periodic job.
 */
package com.mobile.calleridarab.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.provider.CallLog;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.PhoneProviders;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.StandInServer;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.androidmvc.controller.StartTest;
import com.mobile.calleridarab.androidmvc.controller.contact.ContactsPdtActivity;
import com.mobile.calleridarab.androidmvc.controller.misscall.AnswerMissedCallActivity;
import com.mobile.calleridarab.androidmvc.controller.misscall.MissedCallActivity;
import com.mobile.calleridarab.androidmvc.controller.setting.MysettingsActivity;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockCallDao;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.androidmvc.module.contacts.disturb.DisturbWhiteDatabase;
import com.mobile.calleridarab.bean.BlockedNumberBean;
import com.mobile.calleridarab.bean.CallRecord;
import com.mobile.calleridarab.bean.DisturbWhiteNumber;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The Config swaps in EndCallCounter for TelecomManager in every test of the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallMonitorTest.EndCallCounter.class)
public class CallMonitorTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public PhoneProviders phone = new PhoneProviders();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's TelecomManager ends no call: this one counts the calls ended. */
    @Implements(TelecomManager.class)
    public static class EndCallCounter extends ShadowTelecomManager {
        /**
         * Static because Robolectric creates the shadow instances itself; grant resets it before
         * each test.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            // Returning true reports the call as ended to the code under test.
            ended++;
            return true;
        }
    }

    @Before
    public void grant() {
        EndCallCounter.ended = 0;
        // TelecomManager.endCall requires ANSWER_PHONE_CALLS, so without this grant no call could
        // be ended.
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS);
        // The block lists' databases outlive a test: a number another test blocked would stay so.
        new BlockListDao(app).deleteAllSpam();
        // Rules go too, so that a prefix rule from another test cannot end a call here.
        new BlockListDao(app).deleteAllBlockRecords();
    }

    private static MyService startMonitor() {
        // create then startCommand runs onCreate and onStartCommand, with flags 0 and start id 1,
        // so the monitor registers its receiver before any broadcast.
        return Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
    }

    private void phoneState(String state, String number) {
        // The idle broadcast is sent with a null number and carries no number extra.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast and runs its handler before the method
        // returns, so callers can assert right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rings the number, then the call ends; says whether the monitor ended it. */
    private boolean ended(String number) {
        // Comparing with the count taken before makes calls ended earlier in the same test
        // irrelevant.
        int before = EndCallCounter.ended;
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        return EndCallCounter.ended > before;
    }

    private List<View> cards() {
        // The caller card is added through the WindowManager, so the shadow's views are the cards
        // on screen; an empty list means no card.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void monitorKeepsItsNotificationAsSetAndTheNewestCallTime() throws Exception {
        // NotificationService is listed as an enabled listener before the monitor starts.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationService.class.getName());
        ShadowService monitor = shadowOf(startMonitor());
        assertNotNull(monitor.getLastForegroundNotification());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)));

        MysettingsActivity settings = Robolectric.buildActivity(MysettingsActivity.class).setup().get();
        // The first tap stops the foreground notification and the second brings it back; idling
        // lets each tap's work reach the service.
        settings.findViewById(R.id.set_notification_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(monitor.isForegroundStopped());
        settings.findViewById(R.id.set_notification_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(monitor.isForegroundStopped());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01009999999");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // The call enters the log only after the phone goes idle; idling 1500 ms runs the
        // monitor's delayed work, which then saves this call's date, 1700000000000, as the newest
        // call time.
        phone.addCall("01009999999", null, CallLog.Calls.INCOMING_TYPE, 1700000000000L, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        StandInServer.waitFor(() -> AppSettings.getSavedCallLogTime(app) == 1700000000000L);
    }

    @Test
    public void ringingCallThatARuleBlocksIsEndedAndSaved() throws Exception {
        BlockListDao dao = new BlockListDao(app);
        BlockedNumberBean listed = new BlockedNumberBean();
        listed.setNumber("01001234567");
        listed.setIs_myblock("true");
        // The setup holds one listed number, a prefix rule 0155 of type 0, private-number
        // blocking, a contact and a white-list number saved with spaces.
        dao.saveSpam(listed);
        dao.addBlockRecord("0155", 0);
        AppSettings.setBlockPrivateEnabled(app, true);
        phone.addContact("Mother", "01007654321");
        DisturbWhiteNumber white = new DisturbWhiteNumber();
        white.setNumber("0100 666 6666");
        DisturbWhiteDatabase.getInstance().add(white);
        // Counted before the monitor starts, so only the calls ended here are checked against the
        // total below.
        final int saved = count(BlockCallDao.getInstance().findAll());
        startMonitor();

        // With only these rules a stranger passes; the listed number in +20 form, the 0155 prefix
        // and an empty number are ended.
        assertFalse(ended("01009999999"));
        assertTrue(ended("+201001234567"));
        assertTrue(ended("01551234567"));
        assertTrue(ended(""));
        AppSettings.setNoDisturbEnabled(app, true);
        // Do-not-disturb ends the stranger but lets the contact and the white-list number through,
        // although the white number was saved with spaces.
        assertTrue(ended("01009999999"));
        assertFalse(ended("01007654321"));
        assertFalse(ended("01006666666"));
        AppSettings.setNoDisturbEnabled(app, false);
        AppSettings.setBlockStrangerEnabled(app, true);
        // Blocking strangers ends the unknown number and spares the contact; blocking all then
        // ends the contact too.
        assertTrue(ended("01009999999"));
        assertFalse(ended("01007654321"));
        AppSettings.setBlockAllEnabled(app, true);
        assertTrue(ended("01007654321"));

        // Six calls were ended above, at the +20 number, 0155, empty, two strangers and the
        // contact, so six records must appear; the +20 one keeps the form it rang with.
        StandInServer.waitFor(() -> count(BlockCallDao.getInstance().findAll()) == saved + 6);
        assertTrue(BlockCallDao.getInstance().findAll().stream().anyMatch(call -> "+201001234567".equals(call.getNumber())));
    }

    private static int count(List<?> list) {
        // findAll may answer null, which counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Test
    public void ringingCallShowsTheCallerCardUntilTheCallEnds() throws Exception {
        // The card is an overlay, so drawing over other apps must be allowed or no card appears.
        ShadowSettings.setCanDrawOverlays(true);
        phone.addContact("Mother", "01007654321");
        startMonitor();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01001234567");
        assertEquals(1, cards().size());
        final TextView name = cards().get(0).findViewById(R.id.name);
        final TextView label = cards().get(0).findViewById(R.id.report_tv);
        // The name and label come from the server after the card is shown, hence the wait; going
        // idle removes the card.
        StandInServer.waitFor(() -> "Cairo Taxi".contentEquals(name.getText()) && "Trusted".contentEquals(label.getText()));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(cards().isEmpty());

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01007654321");
        // Read without waiting: a contact's name is already on the card once the ringing broadcast
        // is handled.
        assertEquals("Mother", ((TextView) cards().get(0).findViewById(R.id.name)).getText().toString());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertTrue(cards().isEmpty());
    }

    @Test
    public void unansweredCallOpensTheMissedCallScreen() throws Exception {
        AppSettings.setMissedCallSwitchEnabled(app, true);
        ShadowSettings.setCanDrawOverlays(true);
        startMonitor();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01001234567");
        final TextView card = cards().get(0).findViewById(R.id.name);
        StandInServer.waitFor(() -> "Cairo Taxi".contentEquals(card.getText()));
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // The log entry has duration 0 and is added after the call goes idle; nextScreen then
        // picks up the screen the monitor opens.
        phone.addCall("01001234567", null, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 0);
        MissedCallActivity missed = Robolectric.buildActivity(MissedCallActivity.class, nextScreen()).setup().get();
        assertEquals("Cairo Taxi", ((TextView) missed.findViewById(R.id.name_text)).getText().toString());
        // The detail line joins area, carrier and the mobile number-type string with commas.
        assertEquals("Cairo, Vodafone, " + app.getString(R.string.number_type_mobile),
                ((TextView) missed.findViewById(R.id.detail_text)).getText().toString());

        // A number blocked as the app keeps it, without dashes, rings with them (a call the log
        // doesn't have): the screen unblocks it.
        BlockedNumberBean listed = new BlockedNumberBean();
        listed.setNumber("+966501234567");
        listed.setIs_myblock("true");
        new BlockListDao(app).saveSpam(listed);
        // Rung with dashes while saved without them, the number must still be seen as blocked: the
        // dialog title at 412 is the remove title, and the positive button unblocks it.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+966-50-123-4567");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        MissedCallActivity blocked = Robolectric.buildActivity(MissedCallActivity.class, nextScreen()).setup().get();
        blocked.findViewById(R.id.action_block).performClick();
        // The dialog fragment is shown asynchronously after the tap, so the test waits for its tag
        // before reading the dialog.
        StandInServer.waitFor(() -> blocked.getSupportFragmentManager().findFragmentByTag("MissedCallActivity") != null);
        android.app.Dialog dialog = ((DialogFragment) blocked.getSupportFragmentManager()
                .findFragmentByTag("MissedCallActivity")).getDialog();
        assertEquals(app.getString(R.string.remove_title_dialog),
                ((TextView) dialog.findViewById(com.rey.material.app.Dialog.TITLE)).getText().toString());
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        assertFalse(new BlockListDao(app).isSpam("+966501234567"));

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01008888888");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // A rejected call in the log opens AnswerMissedCallActivity rather than the missed-call
        // screen; tapping call_to_number there raises the report count to 1.
        phone.addCall("01008888888", null, CallLog.Calls.REJECTED_TYPE, System.currentTimeMillis(), 0);
        Intent rejected = nextScreen();
        assertEquals(AnswerMissedCallActivity.class.getName(), rejected.getComponent().getClassName());
        Robolectric.buildActivity(AnswerMissedCallActivity.class, rejected).setup().get()
                .findViewById(R.id.call_to_number).performClick();
        assertEquals(1, AppSettings.getReportCount(app));

        // A call not picked up is logged as missed: that asks too.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01007777777");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        phone.addCall("01007777777", null, CallLog.Calls.MISSED_TYPE, System.currentTimeMillis(), 0);
        assertEquals(AnswerMissedCallActivity.class.getName(), nextScreen().getComponent().getClassName());

        // A call the log doesn't have, from a number cached without a report count.
        CallRecord cached = new CallRecord();
        cached.setOld_tel_number("01005551111");
        cached.setBelong_area("Giza");
        cached.setSearched(true);
        // The record is cached as searched, with area Giza and no report count; with no log entry
        // for the call, MissedCallActivity opens and the detail shows only Giza.
        ArabcilApplication.dbManager.save(cached);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01005551111");
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        Intent unlogged = nextScreen();
        assertEquals(MissedCallActivity.class.getName(), unlogged.getComponent().getClassName());
        missed = Robolectric.buildActivity(MissedCallActivity.class, unlogged).setup().get();
        assertEquals("Giza", ((TextView) missed.findViewById(R.id.detail_text)).getText().toString());
    }

    @Test
    public void ringingNationalNumberWithNoNetworkShowsItsOfflineRecord() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Lookup data is refreshed first and the test waits for both the offline database and the
        // area codes, then removes the active network so the card must come from local data.
        AppUtils.refreshLookupData(app);
        File database = app.getDatabasePath("offlinedata.sqlite");
        StandInServer.waitFor(() -> database.length() > 0 && AppSettings.isAreaCodeSaved(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startMonitor();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01229876543");
        final TextView location = cards().get(0).findViewById(R.id.location);
        StandInServer.waitFor(() -> "Cairo".contentEquals(location.getText()));
        // The location and the report count come from the offline record, with no server reply.
        assertEquals("37 spam reports", ((TextView) cards().get(0).findViewById(R.id.report_tv)).getText().toString());
    }

    /** WhatsApp's notification of a call from the caller its title names. */
    private StatusBarNotification whatsAppCall(String caller, int id) {
        // The id is also added to the post time, so each notification built here has a distinct id
        // and time.
        Notification notification = new Notification.Builder(app, "calls").setContentTitle(caller)
                .setCategory(Notification.CATEGORY_CALL).build();
        return new StatusBarNotification("com.whatsapp", "com.whatsapp", id, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis() + id);
    }

    @Test
    public void whatsAppCallShowsTheCallerCardAndIsListedWithItsWhatsAppRow() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        phone.addContact("Mother", "0100 765 4321");
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();
        listener.onNotificationPosted(whatsAppCall("+966501112222", 1));
        // With WhatsApp identification off, a WhatsApp call notification shows no card.
        assertTrue(cards().isEmpty());

        AppSettings.setWhatsappIdentifyEnabled(app, true);
        StatusBarNotification stranger = whatsAppCall("+966501112222", 2);
        listener.onNotificationPosted(stranger);
        final TextView name = cards().get(0).findViewById(R.id.name);
        // A number title is looked up on the server; removing the notification removes the card.
        StandInServer.waitFor(() -> "Riyadh Delivery".contentEquals(name.getText()));
        listener.onNotificationRemoved(stranger);
        assertTrue(cards().isEmpty());
        listener.onNotificationPosted(whatsAppCall("Mother", 3));
        // A title that is a contact's name shows that name directly, even though the contact was
        // saved with spaces.
        assertEquals("Mother", ((TextView) cards().get(0).findViewById(R.id.name)).getText().toString());

        // The ad row, then the two calls kept, newest first.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Three rows are the ad row and the two calls kept, newest first, so position 2 is the
        // older call from +966501112222; the wait also needs that row bound to a view holder.
        StandInServer.waitFor(() -> home.findViewById(R.id.history_list) != null
                && ((RecyclerView) home.findViewById(R.id.history_list)).getAdapter().getItemCount() == 3
                && ((RecyclerView) home.findViewById(R.id.history_list)).findViewHolderForAdapterPosition(2) != null);
        View row = ((RecyclerView) home.findViewById(R.id.history_list)).findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.whatsapp_icon).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.whatsapp_call_label).getVisibility());
        // Tapping the row opens ContactsPdtActivity, which must show the number and the WhatsApp
        // views.
        row.findViewById(R.id.detail_area).performClick();
        ContactsPdtActivity detail = StartTest.follow(home, ContactsPdtActivity.class).get();
        assertEquals("+966501112222", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_whatsapp).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_whatsapp).getVisibility());
    }

    /** The screen that the monitor opens once the call log has the call. */
    private Intent nextScreen() throws InterruptedException {
        // Idling 1500 ms runs the monitor's delayed work; getNextStartedActivity consumes the
        // intent, so the assignment inside the condition keeps it for the caller.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        final Intent[] started = new Intent[1];
        StandInServer.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void periodicWorkRemindsOrPushesAndInstallsTheOfflineData() throws Exception {
        // Four days back is 4*24*3600*1000L = 345600000 ms; the monitor then starts
        // MultiJobService, which this run should answer with notification 3 but not 66.
        AppSettings.setLastOpenTime(app, System.currentTimeMillis() - 4 * 24 * 3600 * 1000L);
        startMonitor();
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(MultiJobService.class.getName(), job.getComponent().getClassName());
        Robolectric.buildService(MultiJobService.class, job).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(3));
        assertNull(shadowOf(notifications).getNotification(66));
        File database = app.getDatabasePath("offlinedata.sqlite");
        // The job also installs the offline database, so the test waits for the file to fill.
        StandInServer.waitFor(() -> database.length() > 0);

        // With the last open time set to now, a second job run posts notification 66.
        AppSettings.setLastOpenTime(app, System.currentTimeMillis());
        Robolectric.buildService(MultiJobService.class).create().startCommand(0, 2);
        assertNotNull(shadowOf(notifications).getNotification(66));
    }
}
