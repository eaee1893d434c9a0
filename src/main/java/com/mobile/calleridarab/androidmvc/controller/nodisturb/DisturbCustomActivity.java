/*
 * Shows the do-not-disturb white list and lets the user add numbers by hand, from the call log or
 * from contacts. A floating menu opens one of three flows. The manual flow shows an empty
 * name/number dialog. The call-log and contacts flows first show a picker Dialog whose list is
 * filled by an AsyncQueryHandler. Picking a row opens the same name/number dialog with the row's
 * values filled in. Saving calls addWhiteNumber, which stores the entry through WhiteListManager
 * and sends the local broadcast "WHITE_DATE_UPDATA". This activity's own receiver catches that
 * broadcast and reruns setupListeners, which reloads the list. The callLogs and contacts lists are
 * shared between the query handlers and the picker adapters, so each handler refills its list in
 * place and then calls notifyDataSetChanged.
 */
package com.mobile.calleridarab.androidmvc.controller.nodisturb;

import android.Manifest;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter2.CallLogAdapter;
import com.mobile.calleridarab.adapter2.ContactLogAdapter;
import com.mobile.calleridarab.adapter.whitelist.WhiteListAdapter;
import com.mobile.calleridarab.androidmvc.module.nodisturb.whitelist.RemoveCallback;
import com.mobile.calleridarab.androidmvc.module.nodisturb.whitelist.WhiteListLoadCallback;
import com.mobile.calleridarab.androidmvc.module.nodisturb.whitelist.WhiteListManager;
import com.mobile.calleridarab.androidmvc.view.DeletableEditText;
import com.mobile.calleridarab.androidmvc.view.floatingbt.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mobile.calleridarab.androidmvc.view.widget.Dialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialogFragment;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.bean.ContactBean;
import com.mobile.calleridarab.bean.DisturbWhiteNumber;
import com.mobile.calleridarab.receiver.LocalBroadcastReceiver;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.ViewUtil;
import com.mobile.calleridarab.permission.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class DisturbCustomActivity extends DisturbBaseActivity implements View.OnClickListener {
    /**
     * Registered in initViews and unregistered in onDestroy; each matching broadcast reloads the
     * white list on screen.
     */
    private LocalBroadcastReceiver localReceiver;
    /**
     * 标题栏的返回按钮
     */
    private ImageView ivBack;
    /**
     * 标题栏的标题名称
     */
    private TextView tvTitle;
    /**
     * 手动添加按钮
     */
    private FloatingActionButton fabManual;

    /**
     * 通话记录按钮
     */
    private FloatingActionButton fabCallLog;
    /**
     * 通讯录按钮
     */
    private FloatingActionButton fabContacts;

    /**
     * 主页内容列表
     */
    private RecyclerView recyclerView;

    /**
     * 没有数据的显示布局
     */
    private LinearLayout emptyLayout;
    /**
     * 没有数据时的提示文字
     */
    private TextView tvEmpty;

    private FloatingActionMenu floatingMenu;
    /**
     * Holds CallLogBean items, one per distinct valid number. The same list object backs
     * CallLogAdapter, so the handler's in-place refill shows up after notifyDataSetChanged.
     */
    public List callLogs = new ArrayList<>();
    /**
     * Holds ContactBean items. The same list object is handed to ContactLogAdapter, and item
     * clicks index into it by position.
     */
    public List contacts = new ArrayList<>();

    private Typeface typeface;
    /**
     * The picker that is open now. It is replaced each time a picker opens and dismissed when a
     * row is tapped.
     */
    private Dialog dialog;
    /**
     * Set only by showCallLogList. The call-log handler builds a new one only while it is still
     * null.
     */
    private CallLogAdapter callLogAdapter;
    /**
     * A new instance is made each time the call-log picker opens, so results are delivered to that
     * picker's views.
     */
    private CallLogQueryHandler callLogQueryHandler;
    private ListView callLogListView;
    private TextView emptyCallLogText;
    private ContactQueryHandler contactQueryHandler;
    private ContactLogAdapter contactLogAdapter;
    private ListView contactsListView;
    private TextView emptyContactsText;
    private WhiteListAdapter whiteListAdapter;
    /**
     * Numbers already added during the current call-log pass, used to drop repeated numbers;
     * cleared at the start of each non-empty result.
     */
    private List<String> numbers = new ArrayList<>();

    /**
     * Starts an asynchronous read of every phone-number row, sorted by the primary sort key. The
     * result arrives in ContactQueryHandler.onQueryComplete. contactQueryHandler must be assigned
     * before this is called. Token 0 and the null cookie are not read back.
     */
    private void queryContacts() {
        String[] CONTACT_PROJECTION = new String[]{
                Phone.DISPLAY_NAME,
                Phone.SORT_KEY_PRIMARY,
                Phone.CONTACT_ID,
                Phone.NUMBER,
                Phone.PHOTO_ID
        };
        Uri CONTENT_URI = Phone.CONTENT_URI;
        String sortOrder = Phone.SORT_KEY_PRIMARY;
        contactQueryHandler.startQuery(0, null, CONTENT_URI,
                CONTACT_PROJECTION, null, null, sortOrder); // 设置查询参数
    }

    /**
     * Reads only number and cached name from the call log. The default sort order is newest first,
     * so when a number repeats, the handler keeps its most recent row.
     */
    private void queryCallLogs() {
        Uri CONTENT_URI = Calls.CONTENT_URI;
        String[] CALL_LOG_PROJECTION = {Calls.NUMBER, Calls.CACHED_NAME};
        String sortOrder = Calls.DEFAULT_SORT_ORDER;
        callLogQueryHandler.startQuery(0, null, CONTENT_URI,
                CALL_LOG_PROJECTION, null, null, sortOrder); // 设置查询参数
    }

    /**
     * 添加白名单
     *
     * @param name   名称
     * @param number 手机号码
     */
    private void addWhiteNumber(String name, String number) {
        // A null or empty number is ignored without feedback; an empty name is accepted.
        if (number != null && number.length() > 0) {
            DisturbWhiteNumber whiteNumber = new DisturbWhiteNumber();
            whiteNumber.setName(name);
            whiteNumber.setNumber(number);
            // The broadcast is sent in the callback whatever isSuccess is, so the on-screen list
            // is reloaded after every attempt.
            WhiteListManager.add(whiteNumber, new RemoveCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    LocalBroadcastManager.getInstance(DisturbCustomActivity.this.getApplicationContext())
                            .sendBroadcast(new Intent("com.mobile.calleridarab.WHITE_DATE_UPDATA"));
                }
            });
        }
    }

    /**
     * Makes a fresh adapter over the given list and binds it to the current picker's ListView;
     * this is what sets callLogAdapter to a non-null value.
     */
    private void showCallLogList(List<CallLogBean> list) {
        callLogListView.setVisibility(View.VISIBLE);
        callLogAdapter = new CallLogAdapter(getApplicationContext(), list, callLogListView);
        callLogListView.setAdapter(callLogAdapter);
    }

    /**
     * 将手机的联系人添加到白名单里面
     */
    private void showContactsDialog() {
        // Builds the contacts picker. It binds the adapter to contacts right away, so the list
        // shows whatever an earlier query left until the new query refills it.
        dialog = new Dialog(this, R.style.SimpleDialogLight);
        dialog.setCancelable(true);
        dialog.setColors(getResources().getColor(R.color.dialog_button_h_text), getResources().getColor(R.color.dialog_button_text));
        dialog.setTypeface(typeface);
        dialog.setContentView(R.layout.dialog_pick_contact);
        dialog.setTitle(R.string.pick_contact_title);
        dialog.show();
        dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Mode 0 is the unspecified soft-input state and adjust mode, which clears any mode set by
        // the dialog style.
        dialog.getWindow().setSoftInputMode(0);
        contactsListView = (ListView) dialog.findViewById(R.id.listview_contact);
        emptyContactsText = (TextView) dialog.findViewById(R.id.contact_empty_text);
        contactLogAdapter = new ContactLogAdapter(getApplicationContext(), contacts, contactsListView);
        contactsListView.setAdapter(contactLogAdapter);
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker is closed first; position can index contacts directly because the
                // adapter reads the same list.
                dialog.dismiss();
                final ContactBean contact = (ContactBean) contacts.get(position);
                SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                    @Override
                    protected void onBuildDone(Dialog innerDialog) {
                        // Fills in the edit dialog from the picked contact. Any failure here is
                        // only printed, so the dialog still appears, just with empty fields.
                        try {
                            innerDialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT);
                            innerDialog.setColors(DisturbCustomActivity.this.getResources().getColor(R.color.dialog_button_h_text),
                                    DisturbCustomActivity.this.getResources().getColor(R.color.dialog_button_text));
                            innerDialog.setTypeface(typeface);
                            EditText inputName = (DeletableEditText) innerDialog.findViewById(R.id.name_edittext);
                            DeletableEditText inputNumber = (DeletableEditText) innerDialog.findViewById(R.id.number_edittext);
                            inputName.setText(contact.getName());
                            inputNumber.setTypeface(typeface);
                            inputNumber.setText(contact.getNumber());
                            // Puts the cursor after the last digit so typing continues at the end
                            // of the number.
                            inputNumber.setSelection(inputNumber.getText().length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onPositiveActionClicked(SimpleDialogFragment fragment) {
                        // Reads both fields back from the fragment's dialog. Because super is
                        // called outside the try, the dialog still closes when reading the fields
                        // fails.
                        try {
                            AppCompatEditText inputName = (DeletableEditText) fragment.getDialog().findViewById(R.id.name_edittext);
                            String inputNumber = ((DeletableEditText) fragment.getDialog().findViewById(R.id.number_edittext)).getText().toString();
                            String name = inputName.getText().toString();
                            addWhiteNumber(name, inputNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(SimpleDialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };
                builder.contentView(R.layout.dialog_add_number);
                builder.positiveAction(getResources().getString(R.string.dialog_save));
                builder.negativeAction(getResources().getString(R.string.white_list_dialog_cancel));
                builder.title(getResources().getString(R.string.add_number_title));
                SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(builder);
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                // The fragment is added with no container, tagged with the activity class name.
                // commitAllowingStateLoss lets this run even after state has been saved, at the
                // cost that the dialog may not be restored.
                t.add(fragment, getClass().getSimpleName());
                t.commitAllowingStateLoss();
            }
        });
        // Created after contactsListView and emptyContactsText are assigned, because
        // onQueryComplete uses both.
        contactQueryHandler = new ContactQueryHandler(getContentResolver());
        queryContacts();
    }

    /**
     * 将通话记录中的号码添加到白名单里面
     */
    private void showCallLogDialog() {
        dialog = new Dialog(this, R.style.SimpleDialogLight);
        dialog.setCancelable(true);
        dialog.setColors(getResources().getColor(R.color.dialog_button_h_text), getResources().getColor(R.color.dialog_button_text));
        dialog.setTypeface(typeface);
        dialog.setContentView(R.layout.dialog_pick_call_log);
        dialog.setTitle(R.string.pick_call_log_title);
        dialog.show();
        dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setSoftInputMode(0);
        callLogListView = (ListView) dialog.findViewById(R.id.listview_history);
        // These view references are replaced each time the picker opens, so the handler updates
        // the picker that is showing.
        emptyCallLogText = (TextView) dialog.findViewById(R.id.history_empty_text);
        //初始化的时候显示数据
        showCallLogList(callLogs);
        callLogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Safe to index by position because the adapter set in showCallLogList is backed
                // by callLogs.
                final CallLogBean callLog = (CallLogBean) callLogs.get(position);
                SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                    @Override
                    protected void onBuildDone(Dialog innerDialog) {
                        try {
                            innerDialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT);
                            innerDialog.setColors(DisturbCustomActivity.this.getResources().getColor(R.color.dialog_button_h_text),
                                    DisturbCustomActivity.this.getResources().getColor(R.color.dialog_button_text));
                            innerDialog.setTypeface(typeface);
                            EditText inputName = (DeletableEditText) innerDialog.findViewById(R.id.name_edittext);
                            DeletableEditText inputNumber = (DeletableEditText) innerDialog.findViewById(R.id.number_edittext);
                            // Hints are set before the text, so they show only when the call-log
                            // row has no name or number.
                            inputName.setHint(R.string.hint_name);
                            inputNumber.setTypeface(typeface);
                            inputNumber.setHint(R.string.hint_number);
                            inputName.setText(callLog.getName());
                            inputNumber.setText(callLog.getNumber());
                            inputNumber.setSelection(inputNumber.getText().length());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onPositiveActionClicked(SimpleDialogFragment fragment) {
                        try {
                            AppCompatEditText inputName = (DeletableEditText) fragment.getDialog().findViewById(R.id.name_edittext);
                            String inputNumber = ((DeletableEditText) fragment.getDialog().findViewById(R.id.number_edittext)).getText().toString();
                            String name = inputName.getText().toString();
                            addWhiteNumber(name, inputNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(SimpleDialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };
                builder.contentView(R.layout.dialog_add_number);
                builder.positiveAction(getResources().getString(R.string.dialog_save));
                builder.negativeAction(getResources().getString(R.string.white_list_dialog_cancel));
                builder.title(getResources().getString(R.string.add_number_title));
                SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(builder);
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.add(fragment, getClass().getSimpleName());
                t.commitAllowingStateLoss();
            }
        });
        // Started after the list view and empty text are found, since onQueryComplete writes to
        // both.
        callLogQueryHandler = new CallLogQueryHandler(getContentResolver());
        queryCallLogs();
    }

    /**
     * 手动添加号码
     */
    private void showManualDialog() {
        // Same save flow as the pickers, but the fields start empty with hints only.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            protected void onBuildDone(final Dialog innerDialog) {
                try {
                    innerDialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    innerDialog.setColors(DisturbCustomActivity.this.getResources().getColor(R.color.dialog_button_h_text),
                            DisturbCustomActivity.this.getResources().getColor(R.color.dialog_button_text));
                    innerDialog.setTypeface(typeface);

                    EditText inputName = (DeletableEditText) innerDialog.findViewById(R.id.name_edittext);
                    EditText inputNumber = (DeletableEditText) innerDialog.findViewById(R.id.number_edittext);
                    inputName.setHint(R.string.hint_name);
                    inputNumber.setTypeface(typeface);
                    inputNumber.setHint(R.string.hint_number);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPositiveActionClicked(SimpleDialogFragment fragment) {
                try {
                    AppCompatEditText inputName = (DeletableEditText) fragment.getDialog().findViewById(R.id.name_edittext);
                    String inputNumber = ((DeletableEditText) fragment.getDialog().findViewById(R.id.number_edittext)).getText().toString();
                    String name = inputName.getText().toString();
                    addWhiteNumber(name, inputNumber);
                    // Here super sits inside the try, so if reading the fields throws, the dialog
                    // is not closed by this call.
                    super.onPositiveActionClicked(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegativeActionClicked(SimpleDialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
            }
        };
        builder.contentView(R.layout.dialog_add_number);
        builder.positiveAction(getResources().getString(R.string.dialog_save));
        builder.negativeAction(getResources().getString(R.string.white_list_dialog_cancel));
        builder.title(getResources().getString(R.string.add_number_title));
        SimpleDialogFragment fragment = SimpleDialogFragment.newInstance(builder);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Uses the same fragment tag as the picker flows, because getClass() in those flows also
        // resolves to this activity.
        t.add(fragment, DisturbCustomActivity.class.getSimpleName());
        t.commitAllowingStateLoss();
    }

    /**
     * Called once from the base onCreate after initViews, and again on every "WHITE_DATE_UPDATA"
     * broadcast. Each call loads the white list afresh. A null or empty result shows the empty
     * layout in place of the list.
     */
    @Override
    protected void setupListeners() {
        super.setupListeners();
        WhiteListManager.load(new WhiteListLoadCallback() {
            @Override
            public void onLoaded(ArrayList<DisturbWhiteNumber> list) {
                //将最新的白名单列表显示在界面上
                if (list != null && list.size() > 0) {
                    whiteListAdapter.updateItems(list, true);
                    whiteListAdapter.notifyDataSetChanged();
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // Runs from the base onCreate after the locale is applied and before setupListeners, so
        // whiteListAdapter exists before the first load callback. It sets RTL itself because the
        // base isRtl field is not yet assigned at this point.
        setContentView(R.layout.activity_disturb_custom);
        if (AppUtils.isRtl(getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.main_recycler_view);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        floatingMenu = (FloatingActionMenu) findViewById(R.id.fbt_add);
        floatingMenu.setContentDescription(getResources().getString(R.string.add_number_title));
        fabManual = (FloatingActionButton) findViewById(R.id.fbt_manual);
        fabCallLog = (FloatingActionButton) findViewById(R.id.fbt_call_log);
        fabContacts = (FloatingActionButton) findViewById(R.id.fbt_contacts);
        typeface = FontUtils.getRobotoTypeface();

        tvTitle.setTypeface(typeface);
        tvEmpty.setTypeface(typeface);
        fabManual.setLabelTextType(typeface);
        fabCallLog.setLabelTextType(typeface);
        fabContacts.setLabelTextType(typeface);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The list's own size does not depend on its item count, so adapter changes do not trigger
        // a relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        whiteListAdapter = new WhiteListAdapter(this);
        recyclerView.setAdapter(whiteListAdapter);
        // Swaps to the mirrored back icon so the arrow points the right way in right-to-left
        // layouts.
        if (AppUtils.isRtl(getApplicationContext())) {
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.action_bar_back_btn_bg_rtl));
        }
        ivBack.setOnClickListener(this);
        fabManual.setOnClickListener(this);
        fabCallLog.setOnClickListener(this);
        fabContacts.setOnClickListener(this);
        floatingMenu.setClosedOnTouchOutside(true);

        // Any broadcast matching the filter, including the one sent by addWhiteNumber, reloads the
        // list through setupListeners.
        localReceiver = new LocalBroadcastReceiver(new LocalBroadcastReceiver.IntentListener() {
            @Override
            public void onIntentReceived(Intent intent) {
                setupListeners();
            }
        });
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, new IntentFilter("com.mobile.calleridarab.WHITE_DATE_UPDATA"));
    }

    @Override
    public void onClick(View view) {
        // Each add path closes the floating menu before its dialog opens, so the menu does not
        // stay expanded behind it.
        switch (view.getId()) {
            case R.id.iv_left:
                closeWithAnimation();
                break;
            case R.id.fbt_manual:
                //手动添加
                if (floatingMenu != null) {
                    floatingMenu.close(true);
                }
                showManualDialog();
                break;
            case R.id.fbt_call_log:
                //通话记录
                int callLogPermission = ContextCompat.checkSelfPermission(ArabcilApplication.getInstance(), Manifest.permission.READ_CALL_LOG);
                if (callLogPermission == PackageManager.PERMISSION_GRANTED) {
                    if (floatingMenu != null) {
                        floatingMenu.close(true);
                    }
                    showCallLogDialog();
                } else {
                    PermissionUtils.requestCallPermissions(this, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            if (floatingMenu != null) {
                                floatingMenu.close(true);
                            }
                            showCallLogDialog();
                        }
                    });
                }
                break;
            case R.id.fbt_contacts:
                //通讯录
                if (PermissionUtils.hasContactsPermission(this)) {
                    if (floatingMenu != null) {
                        floatingMenu.close(true);
                    }
                    showContactsDialog();
                } else {
                    PermissionUtils.requestContactsPermission(this, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            if (floatingMenu != null) {
                                floatingMenu.close(true);
                            }
                            showContactsDialog();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localReceiver != null) {
            // Pairs with the registration in initViews, so the receiver does not outlive the
            // activity.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }
    }

    /**
     * 通话记录
     */
    private class CallLogQueryHandler extends AsyncQueryHandler {

        /**
         * Handler for call-log results; its onQueryComplete runs on the thread that created it,
         * which here is the UI thread, so it may touch views.
         */
        public CallLogQueryHandler(ContentResolver cr) {
            super(cr);
        }

        /**
         * 异步更新通话记录列表
         */
        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            {
                // With a null or empty cursor, callLogs keeps its earlier contents and only the
                // empty text is shown.
                if (cursor != null && cursor.getCount() > 0) {
                    callLogs.clear();
                    numbers.clear();
                    cursor.moveToFirst();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        String number = cursor.getString(cursor.getColumnIndex(Calls.NUMBER));
                        String name = cursor.getString(cursor.getColumnIndex(Calls.CACHED_NAME));
                        // Skips null numbers, numbers that AppUtils rejects, and repeats. For
                        // example, rows A, B, A yield [A, B], with the name taken from the first A
                        // row.
                        if (number != null && !AppUtils.isInvalidNumber(number) && !numbers.contains(number)) {
                            numbers.add(number);
                            CallLogBean callLog = new CallLogBean();
                            callLog.setNumber(number);
                            callLog.setName(name);
                            // A non-empty cached name marks the row as a saved contact.
                            if (name != null && !"".equals(name)) {
                                callLog.setContact(true);
                            }
                            callLogs.add(callLog);
                        }
                    }
                    if (callLogs.size() > 0) {
                        // Normally false here, because showCallLogDialog already built the adapter
                        // before starting the query.
                        if (callLogAdapter == null) {
                            showCallLogList(callLogs);
                        }
                        emptyCallLogText.setVisibility(View.GONE);
                        callLogListView.setVisibility(View.VISIBLE);
                        callLogAdapter.notifyDataSetChanged();
                        ViewGroup.LayoutParams lp = callLogListView.getLayoutParams();
                        // The cap is 75% of the screen height; for example, 1920 px gives 1440. Up
                        // to 20 rows the list is sized to its content, then clipped to the cap;
                        // above 20 it is set to the cap directly.
                        int maxHeight = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.75);
                        if (callLogs.size() <= 20) {
                            ViewUtil.setListViewHeightToContent(callLogListView);
                            if (lp.height > maxHeight) {
                                lp.height = maxHeight;
                                callLogListView.setLayoutParams(lp);
                            }
                        } else {
                            lp.height = maxHeight;
                            callLogListView.setLayoutParams(lp);
                        }

                    } else {
                        emptyCallLogText.setVisibility(View.VISIBLE);
                        callLogListView.setVisibility(View.GONE);
                    }
                } else {
                    emptyCallLogText.setVisibility(View.VISIBLE);
                    callLogListView.setVisibility(View.GONE);
                }
            }
            // The cursor is closed only after all rows have been copied into beans.
            super.onQueryComplete(token, cookie, cursor);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 通讯录
     */
    private class ContactQueryHandler extends AsyncQueryHandler {

        /**
         * Handler for contact rows. Each phone number of a contact is its own row, so a contact
         * with two numbers appears twice.
         */
        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            // Cleared even when the cursor is null or empty, unlike the call-log handler, so a
            // failed query leaves an empty list.
            contacts.clear();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                    String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                    String photoid = cursor.getString(cursor.getColumnIndex(Phone.PHOTO_ID));
                    int contactID = cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID));

                    ContactBean contact = new ContactBean();
                    contact.setContactId(contactID);
                    contact.setNumber(number);
                    // The photo id is stored only when non-empty; otherwise the bean keeps its
                    // default.
                    if (photoid != null && !photoid.equals("")) {
                        contact.setPhotoId(photoid);
                    }
                    // Rows with no display name are dropped, even if they have a number.
                    if (name != null) {
                        contact.setName(name);
                        contacts.add(contact);
                    }
                }
            }
            // Closed before the UI update because every needed value has already been copied into
            // contacts.
            if (cursor != null) {
                cursor.close();
            }
            if (contacts.size() > 0) {
                contactLogAdapter.notifyDataSetChanged();
                ViewGroup.LayoutParams lp = contactsListView.getLayoutParams();
                // Same height rule as the call-log list: sized to content up to 20 rows, capped at
                // 75% of the screen height.
                int maxHeight = (int) (getWindowManager().getDefaultDisplay().getHeight() * 0.75);
                if (contacts.size() <= 20) {
                    ViewUtil.setListViewHeightToContent(contactsListView);
                    if (lp.height > maxHeight) {
                        lp.height = maxHeight;
                        contactsListView.setLayoutParams(lp);
                    }
                } else {
                    lp.height = maxHeight;
                    contactsListView.setLayoutParams(lp);
                }
            } else {
                // The picker's list is hidden and the empty text shown in its place.
                emptyContactsText.setVisibility(View.VISIBLE);
                contactsListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
