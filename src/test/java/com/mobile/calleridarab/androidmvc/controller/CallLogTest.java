/*
 * Exercises the call log screens under Robolectric: the history tab of HomeActivity, the number
 * search, the ContactsPdtActivity detail, the per-number HistoryCallActivity and the dialer. Each
 * test seeds the PhoneProviders rule with calls and contacts, and some save CallRecord rows
 * through ArabcilApplication.dbManager. Activities are then built, and the tests poll with
 * StandInServer.waitFor until work done off the main thread shows in the views. Screens reached by
 * a click are built with StartTest.follow. The CallLogBean sent under "history_adapter" is read
 * back to check which number and name reach the detail.
 */
package com.mobile.calleridarab.androidmvc.controller;

import static android.provider.CallLog.Calls.INCOMING_TYPE;
import static android.provider.CallLog.Calls.MISSED_TYPE;
import static android.provider.CallLog.Calls.OUTGOING_TYPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.PhoneProviders;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.StandInServer;
import com.mobile.calleridarab.androidmvc.controller.contact.ContactsPdtActivity;
import com.mobile.calleridarab.androidmvc.controller.contact.HistoryCallActivity;
import com.mobile.calleridarab.androidmvc.controller.setting.MysettingsActivity;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.bean.BlockedNumberBean;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.bean.CallRecord;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public PhoneProviders phone = new PhoneProviders();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance, so offsets such as now - 3600000 (one hour earlier) fix the
     * order of the seeded calls relative to each other.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Runs before each test and grants the five permissions these screens check. The dialer test
     * later takes READ_PHONE_STATE back to show that dialing works without it.
     */
    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /**
     * The cast fails if the view with that id is not a TextView, and a missing id gives a
     * NullPointerException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row a list shows at a position, once laid out. */
    private static View row(ListView list, int position) throws InterruptedException {
        // A ListView has child views only for laid-out positions. getChildAt indexes the visible
        // children, so it equals the adapter position only while the list is scrolled to the top.
        StandInServer.waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Presses the positive button of the dialog on screen. */
    private static void confirm() {
        // getLatestAlertDialog returns the most recently shown AlertDialog. Idling the looper then
        // runs the work the button click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyTabShowsTheCallsNewestFirstOpensADetailAndReloads() throws Exception {
        // Calls seeded two hours and one hour ago: the newer missed call comes first in the list.
        phone.addCall("01001112222", "Mona", INCOMING_TYPE, now - 7200000, 30);
        phone.addCall("01229876543", null, MISSED_TYPE, now - 3600000, 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Position 2 holds a view holder only once both call rows are bound after the ad row, so
        // this waits for the whole first page.
        StandInServer.waitFor(() -> home.findViewById(R.id.history_list) != null
                && ((RecyclerView) home.findViewById(R.id.history_list)).findViewHolderForAdapterPosition(2) != null);
        RecyclerView list = home.findViewById(R.id.history_list);
        // Row 0 holds the ad; the first call row shows its date header.
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("01229876543", text(first, R.id.nameText));
        assertEquals(View.VISIBLE, first.findViewById(R.id.date_filter_layout).getVisibility());
        assertEquals("Mona", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.nameText));

        // The detail area starts ContactsPdtActivity with the row's bean, and follow builds that
        // activity.
        first.findViewById(R.id.detail_area).performClick();
        CallLogBean opened = StartTest.follow(home, ContactsPdtActivity.class).getIntent().getParcelableExtra("history_adapter");
        assertEquals("01229876543", opened.getNumber());

        // A number the lookup cache knows shows the cached name.
        CallRecord known = new CallRecord();
        // The lookup cache row is keyed by old_tel_number, so the later call from this number can
        // take the cached name.
        known.setOld_tel_number("0233334444");
        known.setName("Nile Bank");
        ArabcilApplication.dbManager.save(known);
        phone.addCall("0233334444", null, OUTGOING_TYPE, now, 12);
        // The "reload_data" broadcast makes the tab query again. Four items are the ad row plus
        // three calls, and the new outgoing call, placed at now, is the newest, so it lands at
        // position 1.
        home.sendOrderedBroadcast(new Intent("reload_data"), null);
        StandInServer.waitFor(() -> list.getAdapter().getItemCount() == 4
                && list.findViewHolderForAdapterPosition(1) != null
                && "Nile Bank".equals(text(list.findViewHolderForAdapterPosition(1).itemView, R.id.nameText)));
    }

    @Test
    public void searchShowsKnownNumbersAndTheServersNameWhichOpensTheDetail() throws Exception {
        phone.addContact("Mona", "01112223333");
        phone.addCall("01001234567", null, MISSED_TYPE, now, 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Called directly with a null view, as a click on the home search input would call it, to
        // open the search screen.
        home.homeInputOnClick(null);
        EZSearchNumberActivity search = StartTest.follow(home, EZSearchNumberActivity.class).get();
        ListView local = search.findViewById(R.id.search_local_list);
        // Two entries: the one contact and the one call, before anything is typed.
        StandInServer.waitFor(() -> local.getAdapter().getCount() == 2);

        ((TextView) search.findViewById(R.id.search_input)).setText("0100123");
        // setText fires the input's text watcher at once. "0100123" matches 01001234567 but not
        // 01112223333, so one entry remains.
        assertEquals(1, local.getAdapter().getCount());
        assertEquals("01001234567", text(row(local, 0), R.id.call_log_item_name_text));

        ((TextView) search.findViewById(R.id.search_input)).setText("01001234567");
        // The search button queries the server for the number typed; its result list is filled
        // after the reply, hence the wait for one child.
        search.findViewById(R.id.search_button).performClick();
        ListView results = search.findViewById(R.id.search_result_list);
        StandInServer.waitFor(() -> results.getChildCount() == 1);
        // The name the server gave is shown on the result and sent on as search_name in the
        // detail's bean.
        assertEquals("Cairo Taxi", text(results.getChildAt(0), R.id.result_item_name));
        results.getChildAt(0).findViewById(R.id.result_item_layout).performClick();
        CallLogBean opened = StartTest.follow(search, ContactsPdtActivity.class).getIntent().getParcelableExtra("history_adapter");
        assertEquals("01001234567", opened.getNumber());
        assertEquals("Cairo Taxi", opened.getSearch_name());
    }

    @Test
    public void searchRowReusedForAReportedNumberKeepsItsPictureWhenTheContactsPhotoIsRead() throws Exception {
        // The contact gets a photo, while the called number is saved with a type label and a
        // report count of 37, which makes it a reported number.
        phone.addPhoto(phone.addContact("Mona", "01112223333"), true);
        phone.addCall("01229876543", null, MISSED_TYPE, now, 0);
        CallRecord spam = new CallRecord();
        spam.setOld_tel_number("01229876543");
        spam.setType_label("Spam");
        spam.setReport_count("37");
        ArabcilApplication.dbManager.save(spam);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.homeInputOnClick(null);
        ListView local = StartTest.follow(home, EZSearchNumberActivity.class).get().findViewById(R.id.search_local_list);
        StandInServer.waitFor(() -> local.getAdapter().getCount() == 2);
        // Mona's photo is read at once, and shown when the main looper runs: after her row is reused.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Adapter known = local.getAdapter();
        // The row is built for the contact, then passed as convertView for the reported number
        // before the looper runs, so the contact's photo result arrives for a row that now shows
        // another number.
        View row = known.getView(PhoneProviders.position(known, "01112223333"), null, local);
        known.getView(PhoneProviders.position(known, "01229876543"), row, local);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInServer.shows(row.findViewById(R.id.call_log_item_avatar), R.drawable.dial_avatar_error));
    }

    @Test
    public void detailShowsTheNumberBlocksAndUnblocksItAndLeadsToItsHistory() throws Exception {
        phone.addCall("01001234567", null, INCOMING_TYPE, now - 60000, 30);
        phone.addCall("01001234567", null, OUTGOING_TYPE, now, 5);
        CallLogBean bean = new CallLogBean();
        bean.setNumber("01001234567");
        bean.setSearch_name("Cairo Taxi");
        // The detail is built from an explicit intent that carries the bean, as the history tab
        // and search screen send it.
        ContactsPdtActivity detail = Robolectric.buildActivity(ContactsPdtActivity.class,
                new Intent(app, ContactsPdtActivity.class).putExtra("history_adapter", bean)).setup().get();
        assertEquals("Cairo Taxi", text(detail.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("01001234567", text(detail.getWindow().getDecorView(), R.id.tv_num));

        BlockListDao blocked = new BlockListDao(app);
        // Two passes on the same button: the first blocks the number (isSpam true, the button
        // reads "unblock"), and the second unblocks it.
        for (boolean spam : new boolean[]{true, false}) {
            detail.findViewById(R.id.fl_block).performClick();
            // Each block or unblock asks for confirmation first, and nothing changes until the
            // positive button is pressed.
            confirm();
            assertEquals(spam, blocked.isSpam("01001234567"));
            assertEquals(app.getString(spam ? R.string.detail_unblock : R.string.detail_block),
                    text(detail.getWindow().getDecorView(), R.id.tv_block));
        }

        // The latest call's summary, then "more" for all of them.
        StandInServer.waitFor(() -> !text(detail.getWindow().getDecorView(), R.id.tv_date).isEmpty());
        // tv_more is visible once the number has calls. Its click starts HistoryCallActivity with
        // the number under "call_log_number".
        assertTrue(detail.findViewById(R.id.tv_more).isShown());
        detail.findViewById(R.id.tv_more).performClick();
        assertEquals("01001234567", StartTest.follow(detail, HistoryCallActivity.class).getIntent().getStringExtra("call_log_number"));

        // A number blocked as the app keeps it, without dashes, is shown with them: its detail unblocks it.
        BlockedNumberBean listed = new BlockedNumberBean();
        // Saved with no dashes and marked with is_myblock "true", as a number the user blocked.
        listed.setNumber("+966501234567");
        listed.setIs_myblock("true");
        blocked.saveSpam(listed);
        // "+966-50-123-4567" has the same digits as the saved "+966501234567", so the detail finds
        // the block and offers "unblock".
        bean.setNumber("+966-50-123-4567");
        ContactsPdtActivity dashed = Robolectric.buildActivity(ContactsPdtActivity.class,
                new Intent(app, ContactsPdtActivity.class).putExtra("history_adapter", bean)).setup().get();
        assertEquals(app.getString(R.string.detail_unblock), text(dashed.getWindow().getDecorView(), R.id.tv_block));
        dashed.findViewById(R.id.fl_block).performClick();
        confirm();
        assertFalse(blocked.isSpam("+966501234567"));
    }

    @Test
    public void callHistoryListsTheNumbersCallsCallsItAndDeletesOneAfterAsking() throws Exception {
        // Three calls, two of them from 01001234567. The screen shows only calls from the number
        // in its extra, so its list has two rows.
        phone.addCall("01001234567", null, INCOMING_TYPE, now - 60000, 30);
        phone.addCall("01229876543", null, MISSED_TYPE, now - 30000, 0);
        phone.addCall("01001234567", null, OUTGOING_TYPE, now, 5);
        HistoryCallActivity history = Robolectric.buildActivity(HistoryCallActivity.class,
                new Intent(app, HistoryCallActivity.class).putExtra("call_log_number", "01001234567")).setup().get();
        ListView list = history.findViewById(R.id.call_log_list);
        StandInServer.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("01001234567", text(row(list, 0), R.id.number_of_numbers_phone_book));

        // A tap on the row starts ACTION_CALL with a tel: URI, which CALL_PHONE (granted before
        // each test) allows.
        row(list, 0).findViewById(R.id.call_log_item_layout).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:01001234567"), call.getData());

        // The long-click listener is called directly. It only asks: the provider still holds three
        // calls until confirm() presses the positive button, which deletes one.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        assertEquals(3, phone.callCount());
        confirm();
        assertEquals(2, phone.callCount());
        StandInServer.waitFor(() -> ((ListView) history.findViewById(R.id.call_log_list)).getAdapter().getCount() == 1);
    }

    @Test
    public void dialerTakesTheDialedNumberAndCallsIt() throws Exception {
        // Reading the phone's state is not needed to dial.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        EZDialerActivity dialer = Robolectric.buildActivity(EZDialerActivity.class,
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:%2B201001234567"))).setup().get();
        assertEquals("+201001234567", text(dialer.findViewById(R.id.keyboard_view), R.id.digitsText));
        dialer.findViewById(R.id.fab_call).performClick();
        Intent call = shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // getSchemeSpecificPart decodes the URI, so the plain "+" number is compared.
        assertEquals("+201001234567", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void dialerKeysPlayTheirTonesOnlyWhileVoiceIsOn() throws Exception {
        EZDialerActivity dialer = Robolectric.buildActivity(EZDialerActivity.class).setup().get();
        // Key 5 plays TONE_DTMF_5 and tv_key_jing plays TONE_DTMF_P while voice is on.
        dialer.findViewById(R.id.tv_key_5).performClick();
        dialer.findViewById(R.id.tv_key_jing).performClick();
        assertEquals(Arrays.asList(ToneGenerator.TONE_DTMF_5, ToneGenerator.TONE_DTMF_P),
                ShadowToneGenerator.getPlayedTones().stream().map(ShadowToneGenerator.Tone::type).collect(Collectors.toList()));

        // A separately built settings screen turns voice off through set_voice_layout. The dialer
        // reads that setting, so key 1 adds no tone and the count stays at 2.
        Robolectric.buildActivity(MysettingsActivity.class).setup().get().findViewById(R.id.set_voice_layout).performClick();
        dialer.findViewById(R.id.tv_key_1).performClick();
        assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void dialerRowsReusedForAnotherCallShowItsOwnCountAndPicture() throws Exception {
        // Four incoming calls from 01119998888, one second apart (now, now - 1000, ...), plus one
        // older call from 01115557777. Both numbers get a cached picture and reports.
        for (int i = 0; i < 4; i++) {
            phone.addCall("01119998888", null, INCOMING_TYPE, now - i * 1000, 30);
        }
        phone.addCall("01115557777", null, INCOMING_TYPE, now - 60000, 30);
        StandInServer.cachePictureAndReports("01119998888", "01115557777");
        EZDialerActivity dialer = Robolectric.buildActivity(EZDialerActivity.class).setup().get();

        // A recent-calls row loading a picture is a reported caller's before the picture comes.
        ListView calls = dialer.findViewById(R.id.calllog_list);
        Adapter recent = calls.getAdapter();
        // The recent list shows one row per number, 2 in all. The wait also needs the first
        // number's bean to hold its avatar before rows are built.
        StandInServer.waitFor(() -> recent.getCount() == 2
                && ((CallLogBean) recent.getItem(PhoneProviders.position(recent, "01119998888"))).getAvatar() != null);
        // The row made for 01119998888, whose picture is loading, is reused for 01115557777. After
        // the image load ends, it must show that reported caller's trade_default_avatar.
        View row = recent.getView(PhoneProviders.position(recent, "01119998888"), null, calls);
        recent.getView(PhoneProviders.position(recent, "01115557777"), row, calls);
        ImageView photo = row.findViewById(R.id.photo);
        StandInServer.awaitImage(photo);
        assertTrue(StandInServer.shows(photo, R.drawable.trade_default_avatar));

        // The keypad finds the four calls; only the newest counts them, also on a reused row.
        ListView found = dialer.findViewById(R.id.calllog_list_search);
        // Digit 9 matches 01119998888 but not 01115557777, so four results means the four calls.
        // Until then, each poll deletes and retypes the digit to run the search again.
        StandInServer.waitFor(() -> {
            if (found.getAdapter().getCount() != 4) {
                dialer.findViewById(R.id.deleteButton).performClick();
                dialer.findViewById(R.id.tv_key_9).performClick();
            }
            return found.getAdapter().getCount() == 4;
        });
        row = found.getAdapter().getView(0, null, found);
        // The newest of the four calls shows "(4) ". Reusing its row for position 1 hides the
        // count and its icon.
        assertEquals("(4) ", text(row, R.id.count));
        found.getAdapter().getView(1, row, found);
        assertEquals(View.GONE, row.findViewById(R.id.count).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.call_count_icon_one).getVisibility());
    }

    @Test
    public void dialerOpensACallsDetailAndFindsAContactByKeypadLetters() throws Exception {
        phone.addContact("Mona", "01112223333");
        phone.addCall("01001234567", null, MISSED_TYPE, now, 0);
        EZDialerActivity dialer = Robolectric.buildActivity(EZDialerActivity.class).setup().get();
        ListView calls = dialer.findViewById(R.id.calllog_list);
        // row_click_area opens the detail for that call's number.
        row(calls, 0).findViewById(R.id.row_click_area).performClick();
        assertEquals("01001234567", ((CallLogBean) StartTest.follow(dialer, ContactsPdtActivity.class).getIntent()
                .getParcelableExtra("history_adapter")).getNumber());

        // Three presses of key 6 type "666". Key 6 carries the letters M, N and O, which spell the
        // start of the contact's name.
        for (int i = 0; i < 3; i++) {
            dialer.findViewById(R.id.tv_key_6).performClick();
        }
        ListView found = dialer.findViewById(R.id.calllog_list_search);
        // The contacts load after the call log, on a thread: a search typed before then finds
        // them once the last digit is typed again.
        StandInServer.waitFor(() -> {
            if (found.getChildCount() == 0) {
                dialer.findViewById(R.id.deleteButton).performClick();
                dialer.findViewById(R.id.tv_key_6).performClick();
            }
            return found.getChildCount() == 1;
        });
        assertEquals("Mona", text(found.getChildAt(0), R.id.contact_name));
        // While the keypad search has results, the recent-calls list is hidden and the search list
        // is shown in its place.
        assertFalse(calls.isShown());
        assertTrue(found.isShown());
    }
}
