/*
 * Checks number blocking: the blocker tab in HomeActivity with its add dialog and its call-log and
 * contact pickers, the MyBlockListActivity lists with removal, AddCustomNumActivity rules, and the
 * BlockSettingActivity switches and add-custom dialog. Tests open the tab through blockerTab, find
 * the untagged SimpleDialogFragment with addDialog or awaitAddDialog, type or pick a number, and
 * press the positive button. Results are read back through BlockListDao, where dashed or spaced
 * numbers show up as digits only, such as "0100-777-1234" as "01007771234". The PhoneProviders
 * rule seeds calls, contacts and photos and counts the cursors it hands out.
 */
package com.mobile.calleridarab.androidmvc.controller.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mobile.calleridarab.PhoneProviders;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.StandInServer;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.androidmvc.controller.apphome.BlockerFragment;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialogFragment;
import com.mobile.calleridarab.util.AppSettings;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Switch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlockTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public PhoneProviders phone = new PhoneProviders();

    private final Application app = RuntimeEnvironment.getApplication();

    /** The blocker tab (HomeActivity's third tab), opened as the user does. */
    private static BlockerFragment blockerTab() throws Exception {
        // HomeActivity is built afresh on each call. Its pager gets an adapter only after loading,
        // so the tab button is clicked after that.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandInServer.waitFor(() -> ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter() != null);
        home.findViewById(R.id.tab_black_list).performClick();
        // The lambda cannot assign a local, so the fragment found is stored in a one-element
        // array. Only a BlockerFragment whose view is created counts.
        final BlockerFragment[] tab = new BlockerFragment[1];
        StandInServer.waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof BlockerFragment && f.getView() != null) tab[0] = (BlockerFragment) f;
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    /** The add dialog the blocker tab shows (untagged, unlike the home screen's own dialogs), or null. */
    private static android.app.Dialog addDialog(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // The home screen's own dialogs carry tags, so a null tag picks out the add dialog.
            // The first match is returned.
            if (f instanceof SimpleDialogFragment && f.getTag() == null) return ((SimpleDialogFragment) f).getDialog();
        }
        return null;
    }

    private static android.app.Dialog awaitAddDialog(FragmentManager fm) throws Exception {
        // waitFor returns no value, so the dialog is looked up again once it exists.
        StandInServer.waitFor(() -> addDialog(fm) != null);
        return addDialog(fm);
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void numberTypedOnTheBlockerTabIsInTheBlockListAndRemovableThere() throws Exception {
        BlockerFragment tab = blockerTab();
        tab.getView().findViewById(R.id.fab_mgr_add_number).performClick();
        android.app.Dialog dialog = awaitAddDialog(tab.getParentFragmentManager());
        assertEquals(app.getString(R.string.add_number_title), text(dialog, Dialog.TITLE));
        assertEquals(app.getString(R.string.dialog_save), text(dialog, Dialog.ACTION_POSITIVE));
        assertEquals(app.getString(R.string.block_dialog_cancel), text(dialog, Dialog.ACTION_NEGATIVE));
        ((EditText) dialog.findViewById(R.id.name_edittext)).setText("Pest");
        ((EditText) dialog.findViewById(R.id.number_edittext)).setText("0100-777-1234");
        dialog.findViewById(Dialog.ACTION_POSITIVE).performClick();

        // A newly built list screen shows what was stored, not state held by the tab.
        Activity list = Robolectric.buildActivity(MyBlockListActivity.class).setup().get();
        ListView numbers = list.findViewById(R.id.list_addblock_contact);
        // getView is called directly, so no layout pass is needed to read row 0.
        View row = numbers.getAdapter().getView(0, null, numbers);
        assertEquals("Pest", ((TextView) row.findViewById(R.id.item_block_name)).getText().toString());
        assertEquals("01007771234", ((TextView) row.findViewById(R.id.item_block_info)).getText().toString());
        // The row's button removes the entry, after which isSpam is false.
        row.findViewById(R.id.item_block_bt).performClick();
        assertFalse(new BlockListDao(app).isSpam("01007771234"));
    }

    @Test
    public void blockerTabListsRecentCallsAndBlocksNumbersPickedFromTheCallLogAndContacts() throws Exception {
        phone.addCall("01002223333", null, CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis(), 10);
        phone.addContact("Aunt", "0100 444 5555");
        BlockerFragment tab = blockerTab();
        final ListView recent = tab.getView().findViewById(R.id.listview_call_log);
        StandInServer.waitFor(() -> recent.getAdapter().getCount() == 1);
        // Each number as the picker shows it, then as it rings.
        Object[][] pickers = {{R.id.fab_mgr_callHistory, R.id.listview_history, "01002223333", "01002223333"},
                {R.id.fab_mgr_contact, R.id.listview_contact, "0100 444 5555", "01004445555"}};
        for (Object[] picker : pickers) {
            // Counted before the click, so closedSince(given) checks only the cursors handed out
            // after it.
            int given = phone.cursorsGiven();
            tab.getView().findViewById((Integer) picker[0]).performClick();
            final ListView rows = ShadowDialog.getLatestDialog().findViewById((Integer) picker[1]);
            StandInServer.waitFor(() -> rows.getAdapter().getCount() > 0);
            // The picker's query leaves no cursor open: each cursor given since the click is closed
            // once the loads on other threads (the tab's refresh, photos) have ended.
            StandInServer.waitFor(() -> phone.closedSince(given));
            // performItemClick runs the list's item listener for row 0, which opens the add dialog
            // with that number filled in.
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            android.app.Dialog confirm = awaitAddDialog(tab.getParentFragmentManager());
            assertEquals(picker[2], ((EditText) confirm.findViewById(R.id.number_edittext)).getText().toString());
            confirm.findViewById(Dialog.ACTION_POSITIVE).performClick();
            assertTrue(new BlockListDao(app).isSpam((String) picker[3]));
            // Waits for the dialog to go, so that the next pass's awaitAddDialog does not return
            // this one.
            StandInServer.waitFor(() -> addDialog(tab.getParentFragmentManager()) == null);
        }
    }

    @Test
    public void reusedRowsShowTheirOwnCallersPicture() throws Exception {
        long now = System.currentTimeMillis();
        // Two callers are contacts, the first with a photo (true) and the second without. The two
        // unknown numbers get a cached picture and reports.
        phone.addCall("01002223333", "Uncle", CallLog.Calls.INCOMING_TYPE, now, 10);
        phone.addCall("01004445555", "Aunt", CallLog.Calls.INCOMING_TYPE, now - 1000, 10);
        phone.addPhoto(phone.addContact("Uncle", "01002223333"), true);
        phone.addPhoto(phone.addContact("Aunt", "01004445555"), false);
        phone.addCall("01006667777", null, CallLog.Calls.INCOMING_TYPE, now - 2000, 10);
        phone.addCall("01008889999", null, CallLog.Calls.INCOMING_TYPE, now - 3000, 10);
        StandInServer.cachePictureAndReports("01006667777", "01008889999");
        BlockerFragment tab = blockerTab();

        // A recent-calls row loading a picture is a reported caller's before the picture comes.
        ListView recent = tab.getView().findViewById(R.id.listview_call_log);
        // One row per number, 4 in all.
        StandInServer.waitFor(() -> recent.getAdapter().getCount() == 4);
        Adapter calls = recent.getAdapter();
        // The row built for 01006667777 is reused for 01008889999. Once its image load ends, it
        // must show default_unknown, the reported caller's default.
        View row = calls.getView(PhoneProviders.position(calls, "01006667777"), null, recent);
        calls.getView(PhoneProviders.position(calls, "01008889999"), row, recent);
        ImageView avatar = row.findViewById(R.id.caller_avatar);
        StandInServer.awaitImage(avatar);
        assertTrue(StandInServer.shows(avatar, R.drawable.default_unknown));

        // A picker row that shows a photo is one whose photo is still to be read, and has none.
        tab.getView().findViewById(R.id.fab_mgr_callHistory).performClick();
        ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.listview_history);
        StandInServer.waitFor(() -> picker.getAdapter().getCount() == 4);
        // Photos are read at once, and shown when the main looper runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Adapter picked = picker.getAdapter();
        // Built for 01002223333, whose contact has a photo: after the looper runs, the photo has
        // replaced default_contact.
        row = picked.getView(PhoneProviders.position(picked, "01002223333"), null, picker);
        avatar = row.findViewById(R.id.avatar);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(StandInServer.shows(avatar, R.drawable.default_contact));
        // Reused for 01004445555, whose contact has no photo, the same row shows default_contact
        // again.
        picked.getView(PhoneProviders.position(picked, "01004445555"), row, picker);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInServer.shows(avatar, R.drawable.default_contact));
    }

    @Test
    public void customRuleSavedOnceIsRefusedTwice() throws Exception {
        // Two attempts with the same number "0552". The first is saved and leads to
        // MyBlockListActivity. The second starts nothing and shows the repeat warning toast.
        for (int attempt = 0; attempt < 2; attempt++) {
            AddCustomNumActivity add = Robolectric.buildActivity(AddCustomNumActivity.class).setup().get();
            ((EditText) add.findViewById(R.id.number_input)).setText("0552");
            add.findViewById(R.id.add_num_button).performClick();
            Intent next = shadowOf(add).getNextStartedActivity();
            if (attempt == 0) {
                assertEquals(MyBlockListActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertNull(next);
                assertEquals(app.getString(R.string.warning_number_repeat), ShadowToast.getTextOfLatestToast());
            }
        }
        // The rule is listed in the block list, with its type, and removable there.
        Activity list = Robolectric.buildActivity(MyBlockListActivity.class).setup().get();
        ListView rules = list.findViewById(R.id.list_addblock_logs);
        // Every rule row is scanned for "0552". Its name column shows the first entry of
        // custom_number_type_array, and its button removes the rule.
        for (int i = 0; i < rules.getAdapter().getCount(); i++) {
            View row = rules.getAdapter().getView(i, null, rules);
            if ("0552".equals(((TextView) row.findViewById(R.id.item_block_info)).getText().toString())) {
                assertEquals(app.getResources().getStringArray(R.array.custom_number_type_array)[0],
                        ((TextView) row.findViewById(R.id.item_block_name)).getText().toString());
                row.findViewById(R.id.item_block_bt).performClick();
            }
        }
        // After removal no record is left for "0552" with the "0" argument.
        assertFalse(new BlockListDao(app).hasBlockRecord("0552", "0"));
    }

    @Test
    public void blockSwitchesKeepTheirState() {
        BlockSettingActivity settings = Robolectric.buildActivity(BlockSettingActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.block_all_switch)).toggle();
        ((Switch) settings.findViewById(R.id.block_private_switch)).toggle();

        // A second instance reads the switches back from the stored settings, not from the first
        // instance's views.
        BlockSettingActivity again = Robolectric.buildActivity(BlockSettingActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.block_all_switch)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.block_stranger_switch)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.block_private_switch)).isChecked());
        assertEquals(app.getString(R.string.block_all_open),
                ((TextView) again.findViewById(R.id.block_all_state_text_view)).getText().toString());
        assertTrue(AppSettings.isBlockAllEnabled(app) && AppSettings.isBlockPrivateEnabled(app));
    }

    @Test
    public void addCustomDialogPicksAContactToBlockOrOpensTheCustomRule() throws Exception {
        long uncle = phone.addContact("Uncle", "0100-666-7777");
        BlockSettingActivity settings = Robolectric.buildActivity(BlockSettingActivity.class).setup().get();
        // Positive on the first pass and negative on the second, each on the dialog tagged
        // "BlockSettingActivity".
        int[] buttons = {Dialog.ACTION_POSITIVE, Dialog.ACTION_NEGATIVE};
        Intent[] started = new Intent[2];
        for (int i = 0; i < 2; i++) {
            settings.findViewById(R.id.block_add_custom_text_view).performClick();
            StandInServer.waitFor(() -> settings.getSupportFragmentManager()
                    .findFragmentByTag("BlockSettingActivity") != null);
            ((SimpleDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("BlockSettingActivity"))
                    .getDialog().findViewById(buttons[i]).performClick();
            // Waits for the dialog to be dismissed before reading which activity the button
            // started.
            StandInServer.waitFor(() -> settings.getSupportFragmentManager()
                    .findFragmentByTag("BlockSettingActivity") == null);
            started[i] = shadowOf(settings).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_PICK, started[0].getAction());
        // receiveResult delivers the picked contact's data URI as an ACTION_PICK result. The
        // activity then blocks that contact's "0100-666-7777" as "01006667777".
        shadowOf(settings).receiveResult(started[0], Activity.RESULT_OK, new Intent().setData(
                Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, String.valueOf(uncle))));
        assertTrue(new BlockListDao(app).isSpam("01006667777"));
        // The negative button opens AddCustomNumActivity for a custom rule.
        assertEquals(AddCustomNumActivity.class.getName(), started[1].getComponent().getClassName());
    }
}
