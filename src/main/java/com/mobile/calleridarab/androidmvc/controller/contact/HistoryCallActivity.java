/*
 * Lists the system call-log entries for the single number passed in the "call_log_number" extra.
 * The list starts empty, and an AsyncQueryHandler queries the call log. When results arrive,
 * onQueryComplete turns each row into a CallLogBean and builds a new adapter. A long press offers
 * to delete one entry, then requeries and sends an ordered "reload_data" broadcast. If no number
 * was passed, no query runs and the empty-data layout stays visible.
 */
package com.mobile.calleridarab.androidmvc.controller.contact;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryCallActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private TextView tipText;
    private ListView callListView;
    private RelativeLayout emptyLayout;

    /**
     * Replaced by a new list on every query result; the long-press handler reads this field, so it
     * indexes the same list the current adapter shows.
     */
    private List<CallLogBean> callLogs;
    private CallLogAdapter adapter;
    private CallLogQueryHandler queryHandler;

    private String phoneNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_call);
        // setLayoutDirection exists only from API 17, hence the version check before forcing
        // right-to-left.
        if ((AppUtils.isRtl(getApplicationContext()) && (Build.VERSION.SDK_INT >= 17))) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        initParams();
        initViews();
    }

    /**
     * A missing or empty extra becomes "", which makes loadCallLog return without querying.
     */
    private void initParams() {
        if (getIntent().getStringExtra("call_log_number") != null && !"".equals(getIntent().getStringExtra("call_log_number"))) {
            phoneNumber = getIntent().getStringExtra("call_log_number");
        } else {
            phoneNumber = "";
        }
    }

    /**
     * Runs after initParams because its final loadCallLog call reads phoneNumber. The adapter is
     * first set up with an empty list, so the empty layout shows until the query result arrives.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        // In right-to-left layouts the back arrow is swapped for a right-pointing one.
        if (AppUtils.isRtl(getApplicationContext())) {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right_icon));
        }
        titleText = findViewById(R.id.call_history);
        tipText = findViewById(R.id.call_log_tip);
        emptyLayout = findViewById(R.id.empty_data_layout);

        backButton.setOnClickListener(this);
        titleText.setTypeface(FontUtils.getRobotoTypeface());
        tipText.setTypeface(FontUtils.getRobotoTypeface());

        callLogs = new ArrayList<>();
        callListView = findViewById(R.id.call_log_list);
        setupAdapter(callLogs);

        callListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                String number = "";
                // Private numbers show the withheld label in the dialog instead of the raw value.
                if (AppUtils.isPrivateNumber(callLogs.get(position).getNumber())) {
                    number = getResources().getString(R.string.withheld_number);
                } else {
                    number = callLogs.get(position).getNumber();
                }
                new AlertDialog.Builder(HistoryCallActivity.this)
                        .setMessage(number + "\n" + callLogs.get(position).getDate())
                        .setPositiveButton(R.string.confirm_msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    // Deletes by the row's _ID through the application's content
                                    // resolver, which needs call-log write permission. On failure,
                                    // the stack trace is printed, nothing is reloaded, and the
                                    // dialog is still dismissed.
                                    ArabcilApplication.getInstance().getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{
                                            String.valueOf(callLogs.get(position).getId())
                                    });
                                    loadCallLog();
                                    Intent reloadIntent = new Intent();
                                    reloadIntent.setAction("reload_data");
                                    sendOrderedBroadcast(reloadIntent, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel_msg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
                // Returning true consumes the long press, so the row's normal tap handler does not
                // also run.
                return true;
            }
        });

        loadCallLog();
    }

    /**
     * Builds a new adapter instead of notifying the old one. The empty layout is shown for a null
     * or zero-size list and hidden otherwise.
     */
    private void setupAdapter(List<CallLogBean> callLogs) {
        adapter = new CallLogAdapter(ArabcilApplication.getInstance(), callLogs, callListView);
        callListView.setAdapter(adapter);
        if (callLogs == null || callLogs.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each call creates a new handler and queries all columns. Only rows whose NUMBER exactly
     * equals phoneNumber match, so the same number stored in another format is not returned. The
     * platform default sort order lists the newest calls first.
     */
    public void loadCallLog() {
        if (phoneNumber == null || "".equals(phoneNumber)) {
            return;
        }
        queryHandler = new CallLogQueryHandler(getContentResolver());
        queryHandler.startQuery(0, null, CallLog.Calls.CONTENT_URI, null, CallLog.Calls.NUMBER + "=?", new String[]{
                phoneNumber
        }, CallLog.Calls.DEFAULT_SORT_ORDER);
    }

    @Override
    public void onClick(View view) {
        // The back button closes the screen with a slide-out animation; overridePendingTransition
        // is called right after finish so it applies to this exit.
        if (view.getId() == R.id.back_button) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Receives query results on the main thread's looper, so it can touch the list view directly.
     */
    private class CallLogQueryHandler extends AsyncQueryHandler {
        public CallLogQueryHandler(ContentResolver resolver) {
            super(resolver);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Each cursor row is read by column index into a bean, and the list is rebuilt only
            // when there is at least one row.
            if (cursor != null && cursor.getCount() > 0) {
                callLogs = new ArrayList<CallLogBean>();
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // DATE holds epoch milliseconds.
                    Date callDate = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                    String callNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    //The type of the call (incoming, outgoing or missed).
                    int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    String callName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    String callLength = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                    int log_id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                    int numberType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE));
                    String numberLabel = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL));
                    String numberDesc = "";
                    // Type 0 with no label means there is nothing to describe. Otherwise
                    // getTypeLabel returns the localized type name, or the custom label when the
                    // type is 0.
                    if (numberType == 0 && numberLabel == null) {
                        numberDesc = "";
                    } else {
                        numberDesc = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(ArabcilApplication.getInstance().
                                getResources(), numberType, numberLabel);
                    }

                    // Medium date style with short time, in the device's default locale.
                    String dateString = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(callDate);

                    CallLogBean callLogBean = new CallLogBean();

                    callLogBean.setId(log_id);
                    callLogBean.setNumber(callNumber);
                    callLogBean.setName(callName);
                    callLogBean.setNumberlabel(numberDesc);
                    callLogBean.setType(callType);
                    callLogBean.setDate(dateString);
                    callLogBean.setBefor_date(callDate);
                    callLogBean.setDuration(callLength);

                    callLogs.add(callLogBean);
                }
                // The adapter is rebuilt only after every row is read, and the cursor is closed
                // once it is no longer needed.
                setupAdapter(callLogs);
                cursor.close();
            } else {
                // No rows, for example after deleting the last entry, still rebuilds the adapter
                // with an empty list so the empty layout appears.
                callLogs = new ArrayList<>();
                setupAdapter(callLogs);
                if (cursor != null) {
                    cursor.close();
                }
            }
            super.onQueryComplete(token, cookie, cursor);
        }
    }
}
