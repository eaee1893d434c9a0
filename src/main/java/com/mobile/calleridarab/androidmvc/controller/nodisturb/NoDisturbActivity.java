/*
 * Binds the no-disturb screen to AppSettings in both directions. initViews looks up the widgets,
 * initData copies the stored values into them, and the listeners from setupListeners write each
 * change straight back, so there is no separate save step. initViews has to run before initData
 * and setupListeners, because they use the fields it sets. Start and end times are stored as
 * minutes after midnight, and the week days as one string of Calendar day numbers wrapped in
 * commas, such as ",2,6,". onResume recounts the white list each time the screen shows again, so a
 * count changed in DisturbCustomActivity appears on return.
 */
package com.mobile.calleridarab.androidmvc.controller.nodisturb;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter.whitelist.WeekAdapter;
import com.mobile.calleridarab.androidmvc.module.contacts.disturb.DisturbWhiteDatabase;
import com.mobile.calleridarab.bean.WeekDay;
import com.mobile.calleridarab.bean.DisturbWhiteNumber;
import com.mobile.calleridarab.util.AppSettings;
import com.rey.material.widget.RadioButton;
import com.rey.material.widget.Switch;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The no-disturb settings: on or off, the hours and week days it keeps to, which callers it lets
 * through (contacts, the white list, a repeated call) and whether it ends or silences the others.
 */
public class NoDisturbActivity extends DisturbBaseActivity implements View.OnClickListener {
    private Switch onSwitch;
    private Switch scheduledSwitch;
    private Switch repeatCallSwitch;
    private TextView fromTime;
    private TextView toTime;
    /**
     * Shows the chosen week days and opens the day picker when tapped.
     */
    private TextView repeatDays;
    /**
     * Holds the white-list count, which is filled in onResume rather than in initData.
     */
    private TextView whiteListCount;
    private AppCompatCheckBox allowContacts;
    private AppCompatCheckBox allowWhiteList;
    private RadioButton rejectRadio;
    private RadioButton muteRadio;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_no_disturb);
        onSwitch = findViewById(R.id.disturb_turn_on_new_switch);
        scheduledSwitch = findViewById(R.id.disturb_scheduled_switch);
        repeatCallSwitch = findViewById(R.id.disturb_repeat_call_switch);
        fromTime = findViewById(R.id.disturb_from_time);
        toTime = findViewById(R.id.disturb_to_time);
        repeatDays = findViewById(R.id.disturb_repeat_time);
        whiteListCount = findViewById(R.id.disturb_allow_custom_select);
        allowContacts = findViewById(R.id.disturb_allow_contacts_check);
        allowWhiteList = findViewById(R.id.disturb_allow_custom_check);
        rejectRadio = findViewById(R.id.disturb_block_method_reject);
        muteRadio = findViewById(R.id.disturb_block_method_mute);
    }

    @Override
    protected void initData() {
        onSwitch.setChecked(AppSettings.isNoDisturbEnabled(this));
        scheduledSwitch.setChecked(AppSettings.isDisturbScheduled(this));
        repeatCallSwitch.setChecked(AppSettings.isDisturbAllowRepeatCall(this));
        allowContacts.setChecked(AppSettings.isDisturbAllowContacts(this));
        allowWhiteList.setChecked(AppSettings.isDisturbAllowWhiteList(this));
        // The block method is read twice: 0 checks reject, 1 checks mute, and any other stored
        // value leaves both radios unchecked.
        rejectRadio.setChecked(AppSettings.getDisturbBlockMethod(this) == 0);
        muteRadio.setChecked(AppSettings.getDisturbBlockMethod(this) == 1);
        // Stored minutes become "hh:mm" through formatTime, e.g. 1350 shows as "22:30".
        fromTime.setText(formatTime(AppSettings.getDisturbFromTime(this)));
        toTime.setText(formatTime(AppSettings.getDisturbToTime(this)));
        showWeekDays();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        findViewById(R.id.disturb_black).setOnClickListener(this);
        findViewById(R.id.disturb_allow_custom_click).setOnClickListener(this);
        fromTime.setOnClickListener(this);
        toTime.setOnClickListener(this);
        repeatDays.setOnClickListener(this);
        // Each switch and check box saves its state the moment it changes; the screen keeps no
        // copy of its own.
        onSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                AppSettings.setNoDisturbEnabled(NoDisturbActivity.this, checked);
            }
        });
        scheduledSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                AppSettings.setDisturbScheduled(NoDisturbActivity.this, checked);
            }
        });
        repeatCallSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                AppSettings.setDisturbAllowRepeatCall(NoDisturbActivity.this, checked);
            }
        });
        allowContacts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                AppSettings.setDisturbAllowContacts(NoDisturbActivity.this, checked);
            }
        });
        allowWhiteList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                AppSettings.setDisturbAllowWhiteList(NoDisturbActivity.this, checked);
            }
        });
        // The two ways to stop a call exclude each other.
        CompoundButton.OnCheckedChangeListener method = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                // Only a newly checked radio acts. It stores 1 for mute or 0 for reject, then
                // unchecks the other radio, whose own call with checked false does nothing, so the
                // pair cannot bounce back and forth.
                if (checked) {
                    AppSettings.setDisturbBlockMethod(NoDisturbActivity.this, view == muteRadio ? 1 : 0);
                    (view == muteRadio ? rejectRadio : muteRadio).setChecked(false);
                }
            }
        };
        // The same listener serves both radios and tells them apart with view == muteRadio.
        rejectRadio.setOnCheckedChangeListener(method);
        muteRadio.setOnCheckedChangeListener(method);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null result from findAll is shown as a count of 0.
        List<DisturbWhiteNumber> whiteList = DisturbWhiteDatabase.getInstance().findAll();
        whiteListCount.setText(getResources().getString(R.string.no_disturb_white_list_count,
                whiteList == null ? 0 : whiteList.size()));
    }

    @Override
    public void onClick(View view) {
        // A tap on disturb_black leaves the screen the same way as the back key, through
        // closeWithAnimation.
        switch (view.getId()) {
            case R.id.disturb_black:
                closeWithAnimation();
                break;
            case R.id.disturb_allow_custom_click:
                startActivity(new Intent(this, DisturbCustomActivity.class));
                break;
            case R.id.disturb_from_time:
                // The same pickTime serves both ends, with true for the start time and false for
                // the end time.
                pickTime(true);
                break;
            case R.id.disturb_to_time:
                pickTime(false);
                break;
            case R.id.disturb_repeat_time:
                showWeekDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        closeWithAnimation();
    }

    private static String formatTime(int minutes) {
        // Splits minutes after midnight into hours and minutes, e.g. 1305 gives 21 and 45,
        // "21:45"; %02d pads single digits, so 65 gives "01:05".
        return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60);
    }

    private void pickTime(final boolean from) {
        // The picker opens at the stored time of the side being changed, in 24-hour mode (the last
        // constructor argument).
        int minutes = from ? AppSettings.getDisturbFromTime(this) : AppSettings.getDisturbToTime(this);
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                if (from) {
                    // A picked time is saved as minutes after midnight, 22:30 giving 22*60+30 =
                    // 1350, and shown at once; cancelling the picker changes nothing.
                    AppSettings.setDisturbFromTime(NoDisturbActivity.this, hour * 60 + minute);
                    fromTime.setText(formatTime(hour * 60 + minute));
                } else {
                    AppSettings.setDisturbToTime(NoDisturbActivity.this, hour * 60 + minute);
                    toTime.setText(formatTime(hour * 60 + minute));
                }
            }
        }, minutes / 60, minutes % 60, true).show();
    }

    /**
     * The days set, by their short names; "every day" when all are.
     */
    private void showWeekDays() {
        String days = AppSettings.getDisturbWeekDays(this);
        // getShortWeekdays is indexed by the Calendar day constants, SUNDAY 1 to SATURDAY 7, and
        // leaves index 0 empty, so names[day] needs no offset.
        String[] names = new DateFormatSymbols().getShortWeekdays();
        StringBuilder text = new StringBuilder();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            // Matching ",day," with its commas finds a day only as a whole entry; ",2,6," gives
            // Monday and Friday, shown in English as "Mon Fri".
            if (days.contains("," + day + ",")) {
                // A space goes only between names, not before the first.
                text.append(text.length() == 0 ? "" : " ").append(names[day]);
            }
        }
        // All seven days make a string of exactly 15 characters, ",1,2,3,4,5,6,7,", so that length
        // is taken to mean every day; with no day set the text is empty.
        repeatDays.setText(days.length() == ",1,2,3,4,5,6,7,".length()
                ? getResources().getString(R.string.no_disturb_every_day) : text.toString());
    }

    /**
     * The week days to pick, with an "every day" row first.
     */
    private void showWeekDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_weeks);
        RecyclerView recyclerView = dialog.findViewById(R.id.dialog_weeks_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final WeekAdapter adapter = new WeekAdapter(this, recyclerView);
        String days = AppSettings.getDisturbWeekDays(this);
        // Full day names here, unlike the short ones shown on the screen.
        String[] names = new DateFormatSymbols().getWeekdays();
        ArrayList<WeekDay> weeks = new ArrayList<>();
        // The "every day" row carries id -1, which keeps it apart from the real days 1 to 7 and
        // out of the saved string; it starts selected when all seven days are set.
        weeks.add(new WeekDay(getResources().getString(R.string.no_disturb_every_day), -1,
                days.length() == ",1,2,3,4,5,6,7,".length()));
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            weeks.add(new WeekDay(names[day], day, days.contains("," + day + ",")));
        }
        adapter.updateItems(weeks, true);
        recyclerView.setAdapter(adapter);
        dialog.findViewById(R.id.dialog_weeks_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the stored days as they were.
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_weeks_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new value is built from the rows' selection at the moment Done is tapped, in
                // list order, so Monday and Friday give ",2,6," and no day at all gives ",".
                StringBuilder picked = new StringBuilder(",");
                for (WeekDay week : adapter.getItems()) {
                    if (week.getWeekId() != -1 && week.isSelect()) {
                        picked.append(week.getWeekId()).append(',');
                    }
                }
                AppSettings.setDisturbWeekDays(NoDisturbActivity.this, picked.toString());
                // Refreshes the text on the screen from the value just saved.
                showWeekDays();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
