/*
 * Runs the dialer screen: a call-history list, a keypad, and a search list that narrows by T9
 * match as digits are typed, plus a floating button that either toggles the keypad or places a
 * call. onCreate wires the views and ends by fading the keypad in. The end of that first fade-in
 * calls loadAllCallLogs, which asks CallLogLoader for the full list and then starts an async query
 * on the call-log provider. The query result is handed to CallLogLoader.query, whose callback
 * fills the history adapter and starts a worker thread that runs loadCallLogs and then
 * sortCallLogs, posting an update message through DialerHandler after each step. Typing runs
 * DialerFilter over allCallLogs and contactCallLogs, and the static keyboardReady flag is shared
 * between the scroll listeners and the fade-out listener.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter.DialerCallLogAdapter;
import com.mobile.calleridarab.adapter.DialerSearchAdapter;
import com.mobile.calleridarab.androidmvc.controller.contact.ContactsPdtActivity;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogCursorCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogListCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogLoadCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogLoader;
import com.mobile.calleridarab.androidmvc.view.EZKeyboardView;
import com.mobile.calleridarab.androidmvc.view.floatingbt.FloatingActionButton;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.CallLogHelper;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.utils.t9.T9Matcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;

public class EZDialerActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Message code the worker thread sends after each of its two steps; DialerHandler ignores
     * every other code.
     */
    private static final int MSG_WHAT_CALL_LOG_UPDATE = 112;
    /**
     * Backs the history list; the loader callbacks replace this reference rather than filling it,
     * and the history item click reads from it by position.
     */
    private List<CallLogBean> callLogs = new ArrayList<>();
    private DialerCallLogAdapter callLogAdapter;
    private EZKeyboardView keyboardView;
    private FloatingActionButton callFab;
    /**
     * Typed number with spaces, parentheses and dashes stripped by onNumberChanged; the empty
     * string means nothing is entered.
     */
    private String enteredNumber;
    private ImageView clearButton;
    private boolean isRtl;
    private TextView headerText;
    TelecomManager telecomManager;

    /**
     * Full list delivered by CallLogLoader.loadAll; it is null until that callback runs, and the
     * filter skips it while it is null or empty.
     */
    private ArrayList<CallLogBean> allCallLogs;

    /**
     * Second search source, filled by the loadCallLogs callback; its matches are appended after
     * those from allCallLogs.
     */
    private List<CallLogBean> contactCallLogs = new ArrayList<>();
    private ArrayList<CallLogBean> filteredCallLogs = new ArrayList<>();
    private List<String> callLogKeys = new ArrayList<>();
    /**
     * Map filled by CallLogLoader.query; it is passed to the history adapter, and its initial
     * instance is passed to the search adapter.
     */
    private HashMap<String, Integer> tempIdCounts = new HashMap<>();
    /**
     * Set on the first fade-in end so that later keypad reveals do not load the history again.
     */
    private boolean historyLoaded;
    private DbManager dbManager;
    private ArrayList<CallLogBean> allDialerUseeall = new ArrayList<>();
    private ListView callLogListView;
    private ListView searchListView;
    private DialerSearchAdapter searchAdapter;
    /**
     * The list the search adapter was built with; publishResults clears and refills this same
     * instance rather than replacing it.
     */
    private ArrayList<CallLogBean> searchResults = new ArrayList<>();
    /**
     * Swapped for a new list at the start of each filter pass.
     */
    private ArrayList<CallLogBean> combinedResults = new ArrayList<>();
    private DialerFilter searchFilter;
    /**
     * Number of matches that came from allCallLogs alone, excluding contact matches; it is written
     * on the filter's worker thread and read in publishResults on the main thread.
     */
    private int resultCount = 0;
    private ProgressBar progressBar;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;


    private AsyncQueryHandler queryHandler;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    private DialerHandler uiHandler = new DialerHandler(this);
    /**
     * Static, so it is shared by every instance; it is false while a fade-out runs and is set back
     * to true when the fade-out ends, which keeps repeated scroll events from restarting the hide
     * animation.
     */
    public static boolean keyboardReady = true;

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive;
     * onDestroy also removes any pending messages.
     */
    private static class DialerHandler extends Handler {

        private WeakReference<Context> contextRef;

        public DialerHandler(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // The cast relies on uiHandler being built with this activity as its context.
            EZDialerActivity activity = (EZDialerActivity) contextRef.get();
            if (activity != null && msg.what == MSG_WHAT_CALL_LOG_UPDATE) {
                // An empty or null list leaves the adapter showing what it had.
                if (activity.callLogs != null && activity.callLogs.size() > 0){
                    // Passes null for the counts map, whereas the query callback passes
                    // tempIdCounts.
                    activity.callLogAdapter.updateData(activity.callLogs, null);
                    activity.callLogAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class CallLogQueryHandler extends AsyncQueryHandler {

        public CallLogQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, final Cursor cursor) {
            if (cursor != null && cursor.getCount() > 0) {
                // The three collections are emptied before the loader fills them, and the callback
                // then stores whatever instances the loader returns.
                callLogs.clear();
                callLogKeys.clear();
                tempIdCounts.clear();

                CallLogLoader.query(cursor, callLogs, callLogKeys,
                tempIdCounts, new CallLogCursorCallback() {
                    @Override
                    public void onCursorLoaded(List<CallLogBean> loadedLogs, List<String> keys, HashMap<String, Integer> counts) {
                        callLogs = loadedLogs;
                        callLogKeys = keys;
                        tempIdCounts = counts;
                        callLogAdapter.updateData(callLogs, tempIdCounts);
                        callLogAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);

                        // Runs loadCallLogs and then sortCallLogs off the main thread, posting an
                        // update after each step, so the list redraws once after loading and again
                        // after sorting.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // With no history there is nothing to load or sort, and no update
                                // is posted.
                                if (callLogs == null || callLogs.size() == 0) {
                                    return;
                                }
                                loadCallLogs();

                                uiHandler.sendEmptyMessage(MSG_WHAT_CALL_LOG_UPDATE);

                                sortCallLogs();

                                uiHandler.sendEmptyMessage(MSG_WHAT_CALL_LOG_UPDATE);
                            }
                        }.start();

                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                });
            } else {
                // A null or empty cursor hides the progress bar and empties the history list.
                progressBar.setVisibility(View.GONE);
                if (callLogs != null && callLogs.size() > 0) {
                    callLogs.clear();
                }
                callLogAdapter.notifyDataSetChanged();
                // An empty cursor is closed here; a full one once the adapter has its data.
                if (cursor != null) {
                    cursor.close();
                }
            }
            super.onQueryComplete(token, cookie, cursor);
        }
    }

    /**
     * Builds the adapter only when none exists, so the list view stays bound to one adapter
     * instance.
     */
    private void initCallLogAdapter(List<CallLogBean> callLogs) {
        if (callLogAdapter == null) {
            callLogAdapter = new DialerCallLogAdapter(this, ArabcilApplication.getInstance(), callLogListView);
            callLogListView.setAdapter(callLogAdapter);
        }
    }

    private void initSearchAdapter(List<CallLogBean> callLogs, HashMap<String, Integer> tempIdCounts) {
        searchAdapter = new DialerSearchAdapter(ArabcilApplication.getInstance(), callLogs, tempIdCounts, searchListView);
        searchListView.setAdapter(searchAdapter);
    }

    /**
     * Showing sets the keypad visible before the fade-in starts; hiding only starts the fade-out,
     * and the keypad's GONE state and the keyboardReady reset come from the fade-out listener.
     */
    private void animateKeyboard(boolean show) {
        if (show) {
            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.startAnimation(fadeInAnimation);
        } else {
            keyboardView.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * Called on the worker thread; the callback replaces each field only when the loader returns a
     * non-null list, so a null result keeps the previous list.
     */
    private void loadCallLogs() {
        CallLogLoader.load(dbManager,callLogs, contactCallLogs, new CallLogLoadCallback() {
            @Override
            public void onLoad(List<CallLogBean> loadedLogs, List<CallLogBean> contacts) {
                if (loadedLogs != null){
                    callLogs = loadedLogs;
                }
                if (contacts != null){
                    contactCallLogs = contacts;
                }
            }
        });
    }

    /**
     * queryCallLogs is called as soon as loadAll returns, without waiting for its callback, so
     * allCallLogs may still be null when the provider query starts.
     */
    private void loadAllCallLogs() {
        CallLogLoader.loadAll(new CallLogListCallback() {
            @Override
            public void onListLoaded(ArrayList<CallLogBean> callLogList) {
                allCallLogs = callLogList;
            }
        });
        queryCallLogs();
    }

    private void createSearchFilter() {
        searchFilter = new DialerFilter();
    }

    private void initViews() {
        headerText = findViewById(R.id.txt_title);
        headerText.setTypeface(FontUtils.getRobotoTypeface());
        clearButton = findViewById(R.id.clearButt);
        keyboardView = findViewById(R.id.keyboard_view);
        callFab = findViewById(R.id.fab_call);
        progressBar = findViewById(R.id.progress_bar);
        // On API 20 and below the spinner is shown from the start; query completion hides it in
        // either case.
        if (Build.VERSION.SDK_INT <= 20) {
            progressBar.setVisibility(View.VISIBLE);
        }
        callLogListView = findViewById(R.id.calllog_list);
        searchListView = findViewById(R.id.calllog_list_search);
        if (isRtl) {
            clearButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_backspace_dark));
        }
        // With a number entered, clears it and the search results and returns to the history list;
        // with nothing entered, closes the dialer.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enteredNumber.length() > 0) {
                    enteredNumber = "";
                    keyboardView.clearNumber();
                    filteredCallLogs.clear();
                    searchListView.setVisibility(View.GONE);
                    callLogListView.setVisibility(View.VISIBLE);
                    if (isRtl) {
                        clearButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_backspace_dark));
                    } else {
                        clearButton.setImageResource(R.drawable.dialer_clear_empty);
                    }
                } else {
                    closeDialer();
                }
            }
        });
    }

    /**
     * Passes the current list to CallLogLoader.sort and stores the same reference back in
     * callLogs.
     */
    private void sortCallLogs() {
        List<CallLogBean> list = callLogs;

        CallLogLoader.sort(list);

        callLogs = list;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialer);
        // The filter must exist before the keypad listener can call it.
        createSearchFilter();
        // Read before initViews, which uses it to choose the clear button icon.
        isRtl = AppUtils.isRtl(getApplicationContext());
        if (isRtl && Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        initViews();
        // Shared database handle taken from the application; loadCallLogs passes it to the loader.
        dbManager = ArabcilApplication.dbManager;

        // Set before any listener runs, because the clear button handler calls length() on it.
        enteredNumber = "";
        // On API 23 and up, the phone accounts are read only with READ_PHONE_STATE; without it
        // the dialer is set up all the same.
        if (Build.VERSION.SDK_INT >= 23) {
            telecomManager = (TelecomManager) this.getSystemService(Context.TELECOM_SERVICE);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                telecomManager.getCallCapablePhoneAccounts();
            }

        }
        // The history adapter starts empty; the search adapter is bound to searchResults, which
        // publishResults refills later.
        callLogs = new ArrayList<>();
        initCallLogAdapter(callLogs);
        initSearchAdapter(searchResults, tempIdCounts);

        callLogListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Guards against a click before any history has loaded.
                        if (callLogs == null || callLogs.size() == 0) {
                            return;
                        }
                        CallLogBean item = callLogs
                                .get(position);
                        // Both branches build the same intent, opening ContactsPdtActivity with
                        // the item stored under "history_adapter".
                        if (item.isContact()) {
                            //转到联系人电话详情
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putParcelable("history_adapter", item);
                            intent.putExtras(b);
                            intent.setClass(EZDialerActivity.this, ContactsPdtActivity.class);
                            startActivity(intent);
                            EZDialerActivity.this.overridePendingTransition(R.anim.in_from_right,
                                    R.anim.out_from_left);
                        } else {
                            //转到陌生电话详情
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putParcelable("history_adapter", item);
                            intent.putExtras(b);
                            intent.setClass(EZDialerActivity.this, ContactsPdtActivity.class);
                            startActivity(intent);
                            EZDialerActivity.this.overridePendingTransition(R.anim.in_from_right,
                                    R.anim.out_from_left);
                        }
                    }
                });

        callLogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The first scroll while the keypad is showing starts the fade-out and clears
                // keyboardReady, so more scroll events during the animation do nothing.
                if (keyboardView.getVisibility() == View.VISIBLE && keyboardReady) {
                    callFab.setImageResource(R.mipmap.dialer_fab_show_keypad);
                    animateKeyboard(false);
                    keyboardReady = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        searchListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        if (searchResults == null
                                || searchResults.size() == 0) {
                            return;
                        }
                        // Tapping a search result calls its number directly; without CALL_PHONE it
                        // returns with no message, and an exception from startActivity shows a
                        // toast.
                        CallLogBean bean = searchResults.get(position);
                        try {
                            Uri uri = Uri.parse("tel:" + bean.getNumber());
                            Intent intent = new Intent(Intent.ACTION_CALL, uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (ContextCompat.checkSelfPermission(ArabcilApplication
                                    .getInstance(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                            try {
                                Toast.makeText(getApplicationContext(), getResources().getString(
                                        R.string.phone_call_cannot),
                                        Toast.LENGTH_LONG).show();
                            } catch (Exception e1) {
                                // The fallback shows the same toast again if the first attempt
                                // throws.
                                Toast.makeText(getApplicationContext(),
                                        getResources().getString(R.string.phone_call_cannot),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

        searchListView
                .setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> arg0,
                                                   View arg1, int arg2, long arg3) {
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });

        searchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (keyboardView.getVisibility() == View.VISIBLE && keyboardReady) {
                    callFab.setImageResource(R.mipmap.dialer_fab_show_keypad);
                    animateKeyboard(false);
                    keyboardReady = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Called on every keypad change with the text before and after the edit.
        keyboardView.setNumberCallBack(new EZKeyboardView.KeyboardNumberListener() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onNumberChanged(String before, String after) {
                try {
                    enteredNumber = after;
                    // For example, "(012) 345-67" becomes "01234567".
                    enteredNumber = enteredNumber.replaceAll("[ \\(\\)-]+", "");
                    if (enteredNumber.length() > 0) {
                        clearButton.setImageResource(R.mipmap.ic_backspace_dark_all);

                        // Filtering runs asynchronously; its results reach the search adapter
                        // through publishResults.
                        searchFilter.filter(enteredNumber);
                        searchListView.setVisibility(View.VISIBLE);
                        callLogListView.setVisibility(View.GONE);
                    } else {
                        filteredCallLogs.clear();
                        searchListView.setVisibility(View.GONE);
                        callLogListView.setVisibility(View.VISIBLE);
                        if (isRtl) {
                            clearButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_backspace_dark));
                        } else {
                            clearButton.setImageResource(R.mipmap.ic_backspace_dark_partition);
                        }
                    }
                    // Scrolls the history list back to its top on each change.
                    callLogListView.setSelection(0);

                    // The button shows the call icon while a number is present and the hide-keypad
                    // icon otherwise.
                    if (!"".equals(enteredNumber)) {
                        callFab.setImageResource(R.drawable.ic_call_white_24dp);
                    } else {
                        callFab.setImageResource(R.mipmap.dialer_fab_hide_keypad);

                    }
                } catch (Exception ex) {
                    // Any exception in this handler is only printed.
                    ex.printStackTrace();
                }

            }
        });

        callFab.setImageResource(R.mipmap.dialer_fab_hide_keypad);
        // Three cases: with the keypad visible and a number entered it places a call; with the
        // keypad visible and no number it hides the keypad; with the keypad hidden it shows the
        // keypad and picks the icon.
        callFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (keyboardView.getVisibility() == View.VISIBLE) {

                    if (enteredNumber != null && !enteredNumber.equals("")){
                        // make call
                        dismissKeyboard();
                        try {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + enteredNumber));
                            // The permission is checked after the intent is built; without it the
                            // method returns with no call and no message.
                            if (ContextCompat.checkSelfPermission(ArabcilApplication.getInstance(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            startActivity(intent);
                        }catch (Exception e){
                            Toast.makeText(ArabcilApplication.getInstance(), getResources().getString(
                                    R.string.phone_call_cannot), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        callFab.setImageResource(R.mipmap.dialer_fab_show_keypad);
                        animateKeyboard(false);
                    }
                } else {
                    animateKeyboard(true);
                    if (enteredNumber != null && !enteredNumber.equals("")) {
                        callFab.setImageResource(R.drawable.ic_call_white_24dp);
                    } else {
                        callFab.setImageResource(R.mipmap.dialer_fab_hide_keypad);
                    }
                }
            }
        });

        // Pre-fills the number from the launching intent: ACTION_DIAL decodes the data string and
        // drops "tel:", so "tel:%2B123" becomes "+123"; ACTION_VIEW accepts only the tel scheme
        // and takes its scheme-specific part.
        String action = getIntent().getAction();
        if (Intent.ACTION_DIAL.equals(action)) {
            String dataString = getIntent().getDataString();
            String number = dataString != null ? Uri.decode(dataString).replace("tel:", "") : null;

            if (number != null && !"".equals(number)) {
                enteredNumber = number;
                keyboardView.numberEditText.setText(number);
                keyboardView.numberEditText.setSelection(keyboardView.numberEditText.getText().length());
                callFab.setImageResource(R.drawable.ic_call_white_24dp);
            }
        } else if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null && "tel".equals(uri.getScheme())) {
                String number = uri.getSchemeSpecificPart();
                if (number != null && !"".equals(number)) {
                    enteredNumber = number;
                    keyboardView.numberEditText.setText(number);
                    keyboardView.numberEditText.setSelection(keyboardView.numberEditText.getText().length());
                    callFab.setImageResource(R.drawable.ic_call_white_24dp);
                }
            }
        }

        // Both animations must be loaded before animateKeyboard(true) runs at the end of onCreate.
        fadeInAnimation = AnimationUtils.loadAnimation(ArabcilApplication.getInstance(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(ArabcilApplication.getInstance(), R.anim.fade_out);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The keypad is hidden only once the fade-out finishes, and keyboardReady is set
                // back to true then so scrolling can hide it again.
                keyboardView.setVisibility(View.GONE);
                keyboardReady = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the first completed fade-in starts loading the history, so the history does
                // not load until the keypad has appeared.
                if (!historyLoaded) {
                    historyLoaded = true;
                    loadAllCallLogs();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // This first reveal starts the chain that loads the call history.
        animateKeyboard(true);
        FlurryAgent.logEvent("DialerActivity_show");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any update messages the worker thread has queued.
        uiHandler.removeCallbacksAndMessages(null);
        FlurryAgent.logEvent("DialerActivity_exit");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialer with its exit transition and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDialer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void closeDialer() {
        finish();

        // Closes with the bottom grow and shrink transitions instead of the default ones.
        overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
    }

    @SuppressLint("StaticFieldLeak")
    public void queryCallLogs() {
        try {
            // A new handler is made on each call; the query uses token 0, no cookie, all columns,
            // no selection, and the provider's default sort order.
            queryHandler = new CallLogQueryHandler(getContentResolver());
            queryHandler.startQuery(0, null, CallLogHelper.getCallLogUri(), null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        } catch (Exception e) {
            // A failure to start the query is only printed, which leaves the spinner as it was.
            e.printStackTrace();
        }
    }

    private void dismissKeyboard() {
    }


    /**
     * performFiltering runs on a worker thread and publishResults on the main thread. Each pass
     * fills a new combinedResults list, so the next pass leaves the list being published alone.
     */
    private class DialerFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // The field starts as a list and is only ever given new lists, so this branch runs on
            // every pass. An empty query takes both sources whole; for example, 5 history matches
            // and 2 contact matches give a count of 7 and a resultCount of 5.
            if (combinedResults != null) {
                combinedResults = new ArrayList<>();
                if (allCallLogs != null && allCallLogs.size() > 0) {
                    List<CallLogBean> temp;
                    if (TextUtils.isEmpty(charSequence)) {
                        temp = allCallLogs;
                    } else {
                        temp = T9Matcher.match (allCallLogs, charSequence.toString());
                    }
                    // Updated only when allCallLogs has entries; otherwise it keeps the value from
                    // an earlier pass.
                    resultCount = temp.size();
                    combinedResults.addAll(temp);
                }
                if (contactCallLogs != null && contactCallLogs.size() > 0) {
                    List<CallLogBean> temp;
                    if (TextUtils.isEmpty(charSequence)) {
                        temp = contactCallLogs;
                    } else {
                        temp = T9Matcher.match (contactCallLogs, charSequence.toString());
                    }
                    combinedResults.addAll(temp);
                }
            }

            FilterResults results = new FilterResults();
            if (combinedResults != null) {
                results.count = combinedResults.size();
                results.values = combinedResults;
            } else {
                results.count = 0;
                results.values = null;
            }
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            // This is the combinedResults list built in this pass.
            List<CallLogBean> filteredContactList = (List<CallLogBean>) results.values;
            if (filteredContactList != null) {
                if (searchResults != null) {
                    searchResults.clear();
                    // The matches are copied into the adapter's existing list rather than handing
                    // the adapter a new one.
                    searchResults.addAll(filteredContactList);
                }
                // Gives the adapter the merged list together with how many of its leading entries
                // came from allCallLogs.
                searchAdapter.updateData(searchResults,resultCount);
            }
        }
    }
}
