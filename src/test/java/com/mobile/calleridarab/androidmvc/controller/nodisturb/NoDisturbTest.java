/*
 * Robolectric tests that drive the no-disturb screens through their views and then check what was
 * stored. Most tests build a second, fresh activity afterwards, so a pass shows the state was
 * saved and read back rather than kept in the first screen's views. The white-list tests share
 * three helpers. whiteList opens DisturbCustomActivity from the no-disturb screen. save waits for
 * the add dialog, fills it and confirms. listed reads back the shown rows. Steps that finish on
 * other threads are awaited with StandInServer.waitFor, and the main looper is idled before views
 * are read.
 */
package com.mobile.calleridarab.androidmvc.controller.nodisturb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.calleridarab.PhoneProviders;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.StandInServer;
import com.mobile.calleridarab.androidmvc.module.contacts.disturb.DisturbWhiteDatabase;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialogFragment;
import com.mobile.calleridarab.util.AppSettings;
import com.rey.material.app.Dialog;
import com.rey.material.widget.Switch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server and phone rules are declared as JUnit rules, so each test gets its own instance of
 * both.
 */
@RunWith(RobolectricTestRunner.class)
public class NoDisturbTest {
    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public PhoneProviders phone = new PhoneProviders();

    /**
     * The application context, used to read back what AppSettings stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a view's text as a String; the cast fails if the id is not a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void switchesAndHoursAreKept() {
        // setup() takes the activity through create, start and resume, so its views are bound
        // before they are clicked.
        NoDisturbActivity screen = Robolectric.buildActivity(NoDisturbActivity.class).setup().get();
        ((Switch) screen.findViewById(R.id.disturb_turn_on_new_switch)).toggle();
        ((Switch) screen.findViewById(R.id.disturb_scheduled_switch)).toggle();
        // The assertion below expects this box unchecked after this one click, so the screen
        // starts with it checked.
        screen.findViewById(R.id.disturb_allow_contacts_check).performClick();
        // Choosing mute is expected to leave reject unchecked: the two act as a pair of options.
        screen.findViewById(R.id.disturb_block_method_mute).performClick();
        // Each row holds a view id, an hour and a minute; 6:05 also checks zero-padding, shown as
        // "06:05".
        int[][] picks = {{R.id.disturb_from_time, 23, 15}, {R.id.disturb_to_time, 6, 5}};
        for (int[] pick : picks) {
            screen.findViewById(pick[0]).performClick();
            // The click opens a new picker, so the latest dialog is the one for this row.
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateTime(pick[1], pick[2]);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }

        // A new activity instance, so these checks see only what was saved.
        NoDisturbActivity again = Robolectric.buildActivity(NoDisturbActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.disturb_turn_on_new_switch)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.disturb_scheduled_switch)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.disturb_allow_contacts_check)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.disturb_block_method_mute)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.disturb_block_method_reject)).isChecked());
        assertEquals("23:15", text(again, R.id.disturb_from_time));
        assertEquals("06:05", text(again, R.id.disturb_to_time));
        assertTrue(AppSettings.isNoDisturbEnabled(app) && AppSettings.isDisturbScheduled(app));
        // The from-time is stored as minutes since midnight: 23 * 60 + 15 = 1395.
        assertEquals(23 * 60 + 15, AppSettings.getDisturbFromTime(app));
    }

    @Test
    public void weekDaysPickedInTheDialogAreKept() {
        NoDisturbActivity screen = Robolectric.buildActivity(NoDisturbActivity.class).setup().get();
        screen.findViewById(R.id.disturb_repeat_time).performClick();
        // Idling the main looper lets the dialog show and its list lay out its rows before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView days = dialog.findViewById(R.id.dialog_weeks_rv);
        // Row 0 is the "Every day" row; rows 1 to 7 are the single days, with row 7 still expected
        // checked after the click.
        assertEquals(app.getString(R.string.no_disturb_every_day), dayText(days, 0));
        // Every day is set at first; unsetting Sunday unsets the "Every day" row, no other.
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(dayBox(days, 0).isChecked());
        assertTrue(dayBox(days, 7).isChecked());
        dialog.findViewById(R.id.dialog_weeks_done).performClick();

        // Days are stored as numbers with commas at both ends; with Sunday (1) removed, 2 to 7
        // remain.
        assertEquals(",2,3,4,5,6,7,", AppSettings.getDisturbWeekDays(app));
        NoDisturbActivity again = Robolectric.buildActivity(NoDisturbActivity.class).setup().get();
        assertEquals("Mon Tue Wed Thu Fri Sat", text(again, R.id.disturb_repeat_time));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row not laid out, so this only works on
     * rows already drawn.
     */
    private static String dayText(RecyclerView days, int row) {
        return ((TextView) days.findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.week_item_text_id)).getText().toString();
    }

    private static CompoundButton dayBox(RecyclerView days, int row) {
        return days.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.week_item_checkbox_id);
    }

    /** The white list screen, opened from the no-disturb screen's allow-custom row. */
    private static DisturbCustomActivity whiteList() {
        // Opens the white list as the no-disturb screen does when its allow-custom row is clicked.
        NoDisturbActivity screen = Robolectric.buildActivity(NoDisturbActivity.class).setup().get();
        screen.findViewById(R.id.disturb_allow_custom_click).performClick();
        // The started intent is passed on, so the new activity gets the same extras the app would
        // give it.
        return Robolectric.buildActivity(DisturbCustomActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** The add dialog the white list shows, or null. */
    private static SimpleDialogFragment addDialog(DisturbCustomActivity screen) {
        // Returns the first SimpleDialogFragment the activity's fragment manager holds, or null if
        // there is none.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimpleDialogFragment) return (SimpleDialogFragment) f;
        }
        return null;
    }

    /** Fills the add dialog the white list showed (number as given if not null) and saves. */
    private static void save(DisturbCustomActivity screen, String number) throws Exception {
        // getDialog is null until the fragment has created its dialog, so both conditions are
        // awaited.
        StandInServer.waitFor(() -> addDialog(screen) != null && addDialog(screen).getDialog() != null);
        android.app.Dialog dialog = addDialog(screen).getDialog();
        // With null the number already in the field is kept, such as one a picker filled in.
        if (number != null) {
            ((EditText) dialog.findViewById(R.id.number_edittext)).setText(number);
        }
        // Dialog.ACTION_POSITIVE is used here as the id of the confirm button's view.
        dialog.findViewById(Dialog.ACTION_POSITIVE).performClick();
        // The save counts as done once the fragment is gone.
        StandInServer.waitFor(() -> addDialog(screen) == null);
    }

    /** The numbers the white list shows, top down. */
    private static List<String> listed(DisturbCustomActivity screen) {
        // Every row must already be laid out, or the view-holder lookup gives null and this
        // throws.
        RecyclerView rows = screen.findViewById(R.id.main_recycler_view);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            TextView number = row.itemView.findViewById(R.id.phone_calls_id);
            TextView name = row.itemView.findViewById(R.id.phone_name_id);
            // A row shows its number if that view is visible, and otherwise its name view, whose
            // text is taken instead.
            numbers.add((number.getVisibility() == TextView.VISIBLE ? number : name).getText().toString());
        }
        return numbers;
    }

    @Test
    public void numberTypedIntoTheWhiteListIsListedAndRemovable() throws Exception {
        final DisturbCustomActivity screen = whiteList();
        screen.findViewById(R.id.fbt_manual).performClick();
        // The spaces are part of the number and are expected to appear in the list as typed.
        save(screen, "0100 123 0000");
        StandInServer.waitFor(() -> listed(screen).contains("0100 123 0000"));

        RecyclerView rows = screen.findViewById(R.id.main_recycler_view);
        int at = listed(screen).indexOf("0100 123 0000");
        rows.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.phone_delete_id).performClick();
        // Removal is first awaited in the database; idling the main looper then lets the list
        // redraw before the assertion.
        StandInServer.waitFor(() -> !DisturbWhiteDatabase.getInstance().containsNumber("0100 123 0000"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listed(screen).contains("0100 123 0000"));
    }

    @Test
    public void numbersPickedFromTheCallLogAndContactsAreListedNewestFirst() throws Exception {
        // Granted up front so the call-log and contacts pickers can read their data.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALL_LOG,
                android.Manifest.permission.READ_CONTACTS);
        // One missed call, timed now, is the only call-log entry and the only contact below is the
        // only contacts entry, so row 0 of each picker holds them.
        phone.addCall("01009998888", "Neighbour", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis(), 0);
        phone.addContact("Sister", "01007776666");
        final DisturbCustomActivity screen = whiteList();
        // Each pair is the button that opens a picker and the id of that picker dialog's list.
        Object[][] pickers = {{R.id.fbt_call_log, R.id.listview_history}, {R.id.fbt_contacts, R.id.listview_contact}};
        for (Object[] picker : pickers) {
            // The second number is added a minute after the first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            // Counts cursors given before the click, so the check below covers only this picker's
            // query.
            int given = phone.cursorsGiven();
            screen.findViewById((Integer) picker[0]).performClick();
            final ListView rows = ShadowDialog.getLatestDialog().findViewById((Integer) picker[1]);
            StandInServer.waitFor(() -> rows.getAdapter().getCount() > 0);
            // The dialog's query leaves no cursor open: each cursor given since the click is closed
            // once the loads on other threads have ended.
            StandInServer.waitFor(() -> phone.closedSince(given));
            // Picks row 0, which then opens the add dialog with its number filled in.
            rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
            // null keeps the number the picker filled in.
            save(screen, null);
        }
        StandInServer.waitFor(() -> listed(screen).contains("01009998888") && listed(screen).contains("01007776666"));
        List<String> numbers = listed(screen);
        // The contact was added a minute later, so newest-first puts it above the call.
        assertTrue(numbers.indexOf("01007776666") < numbers.indexOf("01009998888"));
    }
}
