/*
 * Shows the blocker screen, which has a list of recent calls and a floating action menu whose four
 * buttons add a number to the block list: typed by hand, picked from the call log, picked from
 * contacts, or entered in a separate activity. loadRecentCalls fills the recent list with one
 * load, then replaces it with a refresh. Each picker runs an AsyncQueryHandler query whose
 * callback fills a shared list (callHistoryItems or contactItems) that the picker's adapter
 * displays. A chosen row opens an editable dialog whose save button calls addBlockedNumber, which
 * writes to BlockListDao. On Android 8.0 and 8.1 every button first needs notification access; a
 * denied request is stored in pendingAction and replayed by onResume.
 */
package com.mobile.calleridarab.androidmvc.controller.apphome;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter2.CallLogAdapter;
import com.mobile.calleridarab.adapter2.ContactLogAdapter;
import com.mobile.calleridarab.adapter2.GroupedCallLogAdapter;
import com.mobile.calleridarab.androidmvc.controller.HomeActivity;
import com.mobile.calleridarab.androidmvc.controller.block.AddCustomNumActivity;
import com.mobile.calleridarab.androidmvc.controller.contact.ContactsPdtActivity;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogDataSource;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.androidmvc.view.DeletableEditText;
import com.mobile.calleridarab.androidmvc.view.floatingbt.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.mobile.calleridarab.androidmvc.view.widget.Dialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialog;
import com.mobile.calleridarab.androidmvc.view.widget.SimpleDialogFragment;
import com.mobile.calleridarab.bean.BlockedNumberBean;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.bean.ContactBean;
import com.mobile.calleridarab.dialog.InfoDialog;
import com.mobile.calleridarab.util.AppSettings;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.ViewUtil;
import com.mobile.calleridarab.permission.NotificationAccessUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is itself the click listener for all four menu buttons, and onClick chooses the
 * action by view id.
 */
public class BlockerFragment extends Fragment implements View.OnClickListener {

	/** Activity */
	private HomeActivity activity;

	/** 总View */
	private View rootView;

	/** 最近数据列表 */
	private ListView callLogListView;

	/** Fab */
	private FloatingActionMenu fabMenu;
	/**
	 * The four menu entries. initViews wires each one to onClick and gives each the Roboto label
	 * typeface.
	 */
	private FloatingActionButton fabManualAdd;
	private FloatingActionButton fabFromCallLog;
	private FloatingActionButton fabFromContacts;
	private FloatingActionButton fabCustomNumber;

	/** Call History */
    /** Contact */
	private ListView historyListView, contactListView;
	private CallLogAdapter historyAdapter;
	private ContactLogAdapter contactAdapter;
	/**
	 * Raw list of CallLogBean rows from the call-log query. The same instance is handed to
	 * CallLogAdapter, so the query callback changes it in place and only needs
	 * notifyDataSetChanged.
	 */
	public List callHistoryItems = new ArrayList();
	/**
	 * Raw list of ContactBean rows from the contacts query. It is shared with ContactLogAdapter in
	 * the same way as callHistoryItems.
	 */
	public List contactItems = new ArrayList();
	private TextView historyEmptyText,contactEmptyText;
	/**
	 * Numbers already taken during the current call-log pass. It is cleared at the start of each
	 * non-empty result so that each exact number string is listed once.
	 */
	private List<String> seenNumbers = new ArrayList<String>();

	/** 管理电话 */
	private Dialog dialog;

	/** Query handler */
	private CallLogQueryHandler callLogQueryHandler;
	/**
	 * A new handler is created each time the matching picker opens, just before its query starts.
	 */
	private ContactQueryHandler contactQueryHandler;

	/** 该界面的显示状态 */
	public boolean shown;

	/** 最近通话数据列表 */
    private RelativeLayout emptyLayout;
    /**
     * Result of the first call-log load. It is kept so that refreshRecentCalls can pass it to
     * CallLogDataSource.refreshCallLogs.
     */
    private ArrayList<CallLogBean> fetchedCallLogs;
    /**
     * Backing list of recentCallAdapter. Both loads fill it in place, and item clicks index into
     * it.
     */
    private ArrayList<CallLogBean> recentCalls;
    private GroupedCallLogAdapter recentCallAdapter;

	/** pending action for when Android O（8.0） permission is required */
	private int pendingAction;

	/** Block Persistence DB */
	private BlockListDao blockedNumberStore;

	/**
	 * Runs on every view creation, including when onCreateView hands back the cached rootView. The
	 * adapter, listeners and recentCalls list are therefore rebuilt and the call log reloaded each
	 * time.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		loadRecentCalls();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Throws ClassCastException unless the host is a HomeActivity. The reference is used later
		// to show InfoDialog and to start AddCustomNumActivity.
		activity = (HomeActivity)context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
		// The root view is inflated once and reused on later calls. The language setup, RTL
		// direction and BlockListDao creation below therefore also run only once per fragment
		// instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_blocker, container, false);
            /** 应用语言设置 */
			AppUtils.applyLanguage(ArabcilApplication.getInstance(), AppSettings.getLanguage(ArabcilApplication.getInstance()));

            // The layout direction is forced to RTL only on API 17 and above, where
            // View.setLayoutDirection exists.
            if (AppUtils.isRtl(getActivity().getApplicationContext())
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            /** database */
            blockedNumberStore = new BlockListDao(ArabcilApplication.getInstance());
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached rootView may still be attached to its old container. Detaching it here lets
		// onCreateView return it again, because adding a view that already has a parent throws
		// IllegalStateException.
		try {
			if (rootView != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				if (parent != null) {
					parent.removeView(rootView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Asks for one row per phone number across all contacts, sorted by the primary sort key. The
     * cursor arrives in ContactQueryHandler.onQueryComplete, and showContactPicker creates
     * contactQueryHandler just before calling this.
     */
    private void queryContacts() {
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID
        };

        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String sortOrder = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
        // Token 0 and a null cookie are passed; onQueryComplete does not look at either.
        contactQueryHandler.startQuery(0, null, uri, projection, null, null, sortOrder);
    }

	/** 查询最近数据并展示 */
	private void loadRecentCalls() {
        // The callback fills recentCalls and the empty layout. A non-empty first load is shown at
        // once and then followed by a refresh.
        CallLogDataSource.loadCallLogs(new CallLogCallback() {
            @Override
            public void onCallLogsLoaded(ArrayList<CallLogBean> arrayList) {
                fetchedCallLogs = arrayList;

                // A null or empty first load shows the empty layout and skips the refresh
                // entirely.
                if (fetchedCallLogs != null && fetchedCallLogs.size() > 0) {
                    recentCalls.clear();
                    recentCalls.addAll(fetchedCallLogs);
                    if (recentCalls != null && recentCallAdapter != null
                            && recentCalls.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                        // The adapter is given the same recentCalls instance each time, and the
                        // list is refilled in place first.
                        recentCallAdapter.setCallLogs(recentCalls);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    /** 再次拉取最新数据 */
                    refreshRecentCalls();

                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** 再次拉取最新数据 */
    private void refreshRecentCalls() {
        // The first load's list is passed into the refresh. A non-empty result replaces the
        // contents of recentCalls. A null or empty result shows the empty layout but leaves
        // recentCalls as it was.
        CallLogDataSource.refreshCallLogs(new CallLogCallback() {
            @Override
            public void onCallLogsLoaded(ArrayList<CallLogBean> arrayList) {
                if (arrayList != null && arrayList.size() > 0) {
                    recentCalls.clear();
                    recentCalls.addAll(arrayList);
                    if (recentCalls != null && recentCallAdapter != null
                            && recentCalls.size() > 0) {
                        // The empty layout is not touched here, so it stays hidden from the first
                        // load.
                        recentCallAdapter.setCallLogs(recentCalls);
                    }
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }, fetchedCallLogs);
    }

	/** 查询通话记录并显示 */
	private void queryCallLogs() {
		// Newest calls come first, so the duplicate check in CallLogQueryHandler keeps each
		// number's most recent entry. showCallLogPicker creates callLogQueryHandler before calling
		// this.
		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] projection = {CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, ContactsContract.PhoneLookup.PHOTO_ID};
		String order = CallLog.Calls.DATE + " DESC";
		callLogQueryHandler.startQuery(0, null, uri, projection, null,
				null, order);
	}

	/** initialize view */
	private void initViews(View v) {
        // Builds the recent-call list and the FAB menu. onViewCreated calls this before
        // loadRecentCalls, which needs recentCalls, recentCallAdapter and emptyLayout to exist.
        callLogListView = v.findViewById(R.id.listview_call_log);
        emptyLayout = v.findViewById(R.id.layout_empty_statistics);

        recentCalls = new ArrayList<CallLogBean>();
        recentCallAdapter = new GroupedCallLogAdapter(ArabcilApplication.getInstance(), recentCalls, callLogListView);
        callLogListView.setAdapter(recentCallAdapter);

        callLogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The clicked position is used as an index into recentCalls. The chosen bean is
                // passed to ContactsPdtActivity as a Parcelable under the key "history_adapter".
                if (recentCalls != null && recentCalls.size() != 0) {
                    CallLogBean logBean = recentCalls.get(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("history_adapter", logBean);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), ContactsPdtActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_parent, R.anim.activity_close_next);
                }
            }
        });

        ((TextView) v.findViewById(R.id.tv_block)).setTypeface(FontUtils.getRobotoTypeface());
        ((TextView) v.findViewById(R.id.listview_empty_text)).setTypeface(FontUtils.getRobotoTypeface());

		/** Fab */
		fabMenu = (FloatingActionMenu)v.findViewById(R.id.fab_mgr_phone);
		// A touch outside the open menu closes it, without choosing a button.
		fabMenu.setClosedOnTouchOutside(true);
		fabManualAdd = (FloatingActionButton)v.findViewById(R.id.fab_mgr_add_number);
		fabFromCallLog = (FloatingActionButton)v.findViewById(R.id.fab_mgr_callHistory);
		fabFromContacts = (FloatingActionButton)v.findViewById(R.id.fab_mgr_contact);
		fabCustomNumber = (FloatingActionButton)v.findViewById(R.id.fab_mgr_custom_number);
		fabManualAdd.setOnClickListener(this);
		fabFromCallLog.setOnClickListener(this);
		fabFromContacts.setOnClickListener(this);
		fabCustomNumber.setOnClickListener(this);

		final Typeface typeface = FontUtils.getRobotoTypeface();
		fabManualAdd.setLabelTextType(typeface);
		fabFromCallLog.setLabelTextType(typeface);
		fabFromContacts.setLabelTextType(typeface);
		fabCustomNumber.setLabelTextType(typeface);

		fabMenu.setMenuButtonShowAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fab_scale_up));
		fabMenu.setMenuButtonHideAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fab_scale_down));

		/** 菜单点击事件 */
		fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
			@Override
			public void onMenuToggle(boolean opened) {
				if (opened) {
					// The analytics event is logged only when the menu opens, not when it closes.
					com.flurry.android.FlurryAgent.logEvent("block_add_click");
				}
			}
		});
	}

	/** 添加数据到库 */
	private void addBlockedNumber(String name, String number) {
		try {
			// Null or empty numbers get the "enter number" toast. Otherwise dashes and spaces are
			// stripped for both the duplicate check and the stored value, so "050-123 4567" is
			// checked and saved as "0501234567".
			if (number != null && !"".equals(number)) {
				/** 判断是否存在 */
				if (!blockedNumberStore.isSpam(number.replace("-", "").replace(" ", ""))) {
					// A bean is built only when the stripped number is not already in the store; a
					// duplicate is skipped with no message.
					BlockedNumberBean blockBean = new BlockedNumberBean();
					blockBean.setNumber(number.replace("-", "").replace(" ", ""));
					blockBean.setName(name);
					// The flag is stored as the string "true", not as a boolean.
					blockBean.setIs_myblock("true");
					blockedNumberStore.saveSpam(blockBean);
					// This toast appears only when a new row was saved. Any exception from the
					// store is caught and printed, and no toast appears.
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.detail_blocked_toast), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_enter_number), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Update the history adapter and listview
	 */
	private void setHistoryAdapter(List<CallLogBean> callHistoryList) {
		// A new adapter is created on every call. Callers pass callHistoryItems, so the adapter
		// shares the list that the query callback fills.
		historyListView.setVisibility(View.VISIBLE);
		historyAdapter = new CallLogAdapter(getActivity(), callHistoryList, historyListView);
		historyListView.setAdapter(historyAdapter);
	}

	/**
	 * 显示联系人目录选择 对话框
	 */
	private void showContactPicker() {
		// Opens the contact picker dialog and binds contactItems to it. Creating the handler and
		// starting the query come last, so the list shows whatever contactItems holds until the
		// callback runs.
		dialog = new Dialog(getActivity(), R.style.SimpleDialogLight);
		dialog.setCancelable(true);
        dialog.setColors(
                getResources().getColor(R.color.dialog_button_h_text),
                getResources().getColor(R.color.dialog_button_text));
		dialog.setTypeface(FontUtils.getRobotoTypeface());
		dialog.setContentView(R.layout.dialog_pick_contact);
		dialog.setTitle(R.string.pick_contact_title);
		dialog.show();
		dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.contentMargin(0);

		// These views belong to the dialog's content, so they can be found only after
		// setContentView.
		contactListView = (ListView) dialog.findViewById(R.id.listview_contact);
        contactEmptyText = (TextView) dialog.findViewById(R.id.contact_empty_text);
		contactAdapter = new ContactLogAdapter(getActivity(), contactItems, contactListView);
		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// The picker closes before the edit dialog opens, so only one of them is on
				// screen.
				dialog.dismiss();
				// The position indexes contactItems, the same list the adapter displays.
				final ContactBean val = (ContactBean) contactItems.get(position);

				/** 输入要添加的黑名单电话 */
				Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
					@Override
					public void onPositiveActionClicked(SimpleDialogFragment fragment) {
						// The fields are read when Save is pressed, so any edits the user made to
						// the prefilled name or number are what get stored.
						final AppCompatEditText nameEditText = (DeletableEditText) fragment.getDialog().findViewById(R.id.name_edittext);
						String phoneNumber = ((DeletableEditText) fragment.getDialog().findViewById(R.id.number_edittext)).getText().toString();
						String name = nameEditText.getText().toString();
						addBlockedNumber(name, phoneNumber);
						super.onPositiveActionClicked(fragment);
					}

					@Override
					public void onNegativeActionClicked(SimpleDialogFragment fragment) {
						super.onNegativeActionClicked(fragment);
					}

					@Override
					protected void onBuildDone(Dialog dialog) {
						// The shared dialog field now points at this edit dialog rather than at
						// the closed picker.
						BlockerFragment.this.dialog = dialog;
						dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						dialog.setColors(getResources().getColor(R.color.dialog_button_h_text), getResources().getColor(R.color.dialog_button_text));
						dialog.setTypeface(FontUtils.getRobotoTypeface());
						EditText nameEditText = (DeletableEditText) dialog.findViewById(R.id.name_edittext);
						DeletableEditText phoneEditText = (DeletableEditText) dialog.findViewById(R.id.number_edittext);
						nameEditText.setText(val.getName());
						phoneEditText.setTypeface(FontUtils.getRobotoTypeface());
						phoneEditText.setText(val.getNumber());
						// Puts the cursor after the last digit of the prefilled number.
						phoneEditText.setSelection(phoneEditText.getText().length());
					}
				};
				builder.contentView(R.layout.dialog_add_number);
				builder.title(getResources().getString(R.string.add_number_title));
				builder.positiveAction(getResources().getString(R.string.dialog_save));
				builder.negativeAction(getResources().getString(R.string.block_dialog_cancel));
				// The dialog is shown through the parent fragment manager with no tag.
				SimpleDialogFragment.newInstance(builder).show(getParentFragmentManager(), null);
			}
		});

		// A new handler is created on each open. It is bound to the activity's ContentResolver.
		contactQueryHandler = new ContactQueryHandler(getActivity().getContentResolver());
		queryContacts();
	}

	/**
	 * 显示通话记录目录选择对话框
	 */
	private void showCallLogPicker() {
		// Opens the call-log picker. It has the same structure as showContactPicker, but uses
		// callHistoryItems and CallLogQueryHandler.
		dialog = new Dialog(getActivity(), R.style.SimpleDialogLight);
		dialog.setCancelable(true);
		dialog.setColors(getResources().getColor(
                R.color.dialog_button_h_text), getResources().getColor(R.color.dialog_button_text));
		dialog.setTypeface(FontUtils.getRobotoTypeface());
		dialog.setContentView(R.layout.dialog_pick_call_log);
		dialog.setTitle(R.string.pick_call_log_title);
		dialog.show();
		dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.contentMargin(0);

		historyListView = (ListView) dialog.findViewById(R.id.listview_history);
        historyEmptyText = (TextView) dialog.findViewById(R.id.history_empty_text);
		// Binds the list before the query returns, so rows from an earlier opening can show until
		// the callback replaces them.
		setHistoryAdapter(callHistoryItems);

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				dialog.dismiss();
				final CallLogBean val = (CallLogBean) callHistoryItems.get(position);

                /** 输入要添加的黑名单电话 */
				Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
					@Override
					public void onPositiveActionClicked(SimpleDialogFragment fragment) {
						final AppCompatEditText nameEditText = (DeletableEditText) fragment.getDialog().findViewById(R.id.name_edittext);
						String phoneNumber = ((DeletableEditText) fragment.getDialog().findViewById(R.id.number_edittext)).getText().toString();
						String name = nameEditText.getText().toString();
						addBlockedNumber(name, phoneNumber);
						super.onPositiveActionClicked(fragment);
					}

					@Override
					public void onNegativeActionClicked(SimpleDialogFragment fragment) {
						super.onNegativeActionClicked(fragment);
					}

					@Override
					protected void onBuildDone(Dialog dialog) {
						BlockerFragment.this.dialog = dialog;
						dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						dialog.setColors(getResources().getColor(R.color.dialog_button_h_text), getResources().getColor(R.color.dialog_button_text));
						dialog.setTypeface(FontUtils.getRobotoTypeface());
						EditText nameEditText = (DeletableEditText) dialog.findViewById(R.id.name_edittext);
						DeletableEditText phoneEditText = (DeletableEditText) dialog.findViewById(R.id.number_edittext);
						// Hints appear only if the prefilled name or number is empty.
						nameEditText.setHint(R.string.hint_name);
						phoneEditText.setTypeface(FontUtils.getRobotoTypeface());
						phoneEditText.setHint(R.string.hint_number);
						nameEditText.setText(val.getName());
						phoneEditText.setText(val.getNumber());
						phoneEditText.setSelection(phoneEditText.getText().length());
					}
				};
				builder.contentView(R.layout.dialog_add_number);
				builder.title(getResources().getString(R.string.add_number_title));
				builder.positiveAction(getResources().getString(R.string.dialog_save));
				builder.negativeAction(getResources().getString(R.string.block_dialog_cancel));
				SimpleDialogFragment.newInstance(builder).show(getParentFragmentManager(), null);
			}
		});

		// A new handler is created on each open. The query then refills callHistoryItems.
		callLogQueryHandler = new CallLogQueryHandler(getActivity().getContentResolver());
		queryCallLogs();
	}

	/**
	 * Turns the contacts cursor into ContactBean rows in contactItems. It then sizes the picker
	 * list or shows its empty text.
	 */
	private class ContactQueryHandler extends AsyncQueryHandler {

		public ContactQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor c) {
			super.onQueryComplete(token, cookie, c);
			// The list is cleared even for a null cursor, so a failed query leaves the picker
			// empty.
			contactItems.clear();
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				// Each cursor row is one phone number, so a contact with two numbers gives two
				// entries, and rows are not deduplicated.
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					String number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String photo_id = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
                    int contactId = c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                    ContactBean val = new ContactBean();
                    val.setContactId(contactId);
                    val.setNumber(number);
                    // An empty photo id string is treated the same as a missing one and is not
                    // set.
                    if (photo_id != null && !photo_id.equals("")) {
                        val.setPhotoId(photo_id);
                    }
					// Rows with no display name are dropped, even though their number was already
					// read.
					if (null != name) {
						val.setName(name);
						contactItems.add(val);
					}
				}
			}
			// The cursor is closed after all its rows are copied.
			if (c != null) {
				c.close();
			}

			if (contactItems.size() > 0) {
				contactAdapter.notifyDataSetChanged();

                ViewGroup.LayoutParams params = contactListView.getLayoutParams();
                // The cap is three quarters of the display height; on a 1920-pixel display that is
                // 1440 pixels.
                int maxHeight = (int) (0.75 * getActivity().getWindowManager().getDefaultDisplay().getHeight());
                // With 20 or fewer rows the list is sized to its content and shrunk to the cap
                // only if taller. For example, content 1600 pixels high becomes 1440. With more
                // than 20 rows the height is set straight to the cap.
                if (contactItems.size() <= 20) {
                    ViewUtil.setListViewHeightToContent(contactListView);
                    if (params.height > maxHeight) {
                        params.height = maxHeight;
                        contactListView.setLayoutParams(params);
                    }
                } else {
                    params.height = maxHeight;
                    contactListView.setLayoutParams(params);
                }
			} else {
				// The dialog is inflated fresh on each opening, so these visibility changes do not
				// carry over to the next one.
				contactEmptyText.setVisibility(View.VISIBLE);
				contactListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Turns the call-log cursor into unique CallLogBean rows in callHistoryItems and then sizes
	 * the history list.
	 */
	private class CallLogQueryHandler extends AsyncQueryHandler {

		public CallLogQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
        protected void onQueryComplete(int token, Object cookie, Cursor c) {
			// A null or empty cursor leaves callHistoryItems as it was but hides the list and
			// shows the empty text.
			if (c != null && c.getCount() > 0) {
				callHistoryItems.clear();
				seenNumbers.clear();
				c.moveToFirst();
				for (int i = 0; i < c.getCount(); i++) {
					c.moveToPosition(i);
					String number = c.getString(c.getColumnIndex(CallLog.Calls.NUMBER));
                    String name = c.getString(c.getColumnIndex(CallLog.Calls.CACHED_NAME));
					c.getInt(c.getColumnIndex(CallLog.Calls.TYPE));
					String photo_id = c.getString(c.getColumnIndex(CallLog.Calls.CACHED_PHOTO_ID));

					// Null numbers and numbers rejected by AppUtils.isInvalidNumber are skipped.
					// Duplicates are matched on the exact string: calls from A, B, A give the rows
					// A and B, while "050-1234567" and "0501234567" stay separate.
					if (number != null && !AppUtils.isInvalidNumber(number)) {
						if (seenNumbers.contains(number)) {
							continue;
						} else {
							seenNumbers.add(number);
						}
						CallLogBean val = new CallLogBean();
						val.setNumber(number);
						val.setName(name);
						if (photo_id != null && !photo_id.equals("")) {
							val.setPhoto_id(photo_id);
						}
						callHistoryItems.add(val);
					}
				}

				if (callHistoryItems.size() > 0) {
					// The adapter is created only if it is missing. Otherwise the existing one
					// already shares callHistoryItems and just needs to be notified.
					if (historyAdapter == null) {
						setHistoryAdapter(callHistoryItems);
					}
                    historyEmptyText.setVisibility(View.GONE);
					historyListView.setVisibility(View.VISIBLE);

					historyAdapter.notifyDataSetChanged();

                    ViewGroup.LayoutParams params = historyListView.getLayoutParams();
                    // This uses the same three-quarter height cap and 20-row threshold as the
                    // contact picker.
                    int maxHeight = (int) (0.75 * getActivity().getWindowManager().getDefaultDisplay().getHeight());
                    if (callHistoryItems.size() <= 20) {
                        ViewUtil.setListViewHeightToContent(historyListView);
                        if (params.height > maxHeight) {
                            params.height = maxHeight;
                            historyListView.setLayoutParams(params);
                        }
                    } else {
                        params.height = maxHeight;
                        historyListView.setLayoutParams(params);
                    }
				} else {
					historyEmptyText.setVisibility(View.VISIBLE);
					historyListView.setVisibility(View.GONE);
				}
			} else {
				historyEmptyText.setVisibility(View.VISIBLE);
				historyListView.setVisibility(View.GONE);
			}
			// The cursor is closed only after its rows have been copied and the base handler has
			// run.
			super.onQueryComplete(token, cookie, c);
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * 打开添加黑名单对话框
	 */
	private void showManualAddDialog() {
		// The edit dialog opens with empty fields showing hints. Save passes whatever was typed to
		// addBlockedNumber, which rejects an empty number with a toast.
		Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
			@Override
            public void onPositiveActionClicked(SimpleDialogFragment fragment) {
                // Exceptions are caught and printed, so the dialog stays open if reading the
                // fields fails before super.onPositiveActionClicked.
                try {
                    final AppCompatEditText nameEditText = (DeletableEditText) fragment.getDialog().findViewById(R.id.name_edittext);
                    final DeletableEditText phoneEditText = (DeletableEditText) fragment.getDialog().findViewById(R.id.number_edittext);
                    String phoneNumber = phoneEditText.getText().toString();
                    String name = nameEditText.getText().toString();
                    addBlockedNumber(name, phoneNumber);
                    super.onPositiveActionClicked(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


			@Override
            public void onNegativeActionClicked(SimpleDialogFragment fragment) {
				super.onNegativeActionClicked(fragment);
			}

			@Override
            protected void onBuildDone(Dialog dialog) {
                BlockerFragment.this.dialog = dialog;
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setColors(getResources().getColor(R.color.dialog_button_h_text), getResources().getColor(R.color.dialog_button_text));
				dialog.setTypeface(FontUtils.getRobotoTypeface());
                final EditText nameEditText = (DeletableEditText) dialog.findViewById(R.id.name_edittext);
                EditText phoneEditText = (DeletableEditText) dialog.findViewById(R.id.number_edittext);
                nameEditText.setHint(R.string.hint_name);
                phoneEditText.setTypeface(FontUtils.getRobotoTypeface());
                phoneEditText.setHint(R.string.hint_number);
			}
		};
		builder.contentView(R.layout.dialog_add_number);
		builder.title(getResources().getString(R.string.add_number_title));
		builder.positiveAction(getResources().getString(R.string.dialog_save));
		builder.negativeAction(getResources().getString(R.string.block_dialog_cancel));
		SimpleDialogFragment.newInstance(builder).show(getParentFragmentManager(), null);
	}

	/**
	 * 打开添加自定义号码的界面
     */
	private void openAddCustomNumber() {
		// Starts AddCustomNumActivity from the attached activity, with the same transition
		// animation as the other screens.
		Intent intent = new Intent();
		intent.setClass(activity, AddCustomNumActivity.class);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_open_parent, R.anim.activity_close_next);
	}

	/**
	 * 检查权限 状态以添加数据
     */
    private boolean checkPermission(int whichMethod) {
		// Notification access is required only on API 26 and 27. On any other version this returns
		// true without checking.
		boolean success = true;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT < 28) {
			if (!NotificationAccessUtil.hasNotificationAccess(ArabcilApplication.getInstance())) {
				// The dialog is shown and false is returned, so onClick does not run the action
				// now.
				new InfoDialog(activity, R.style.GrantPermissionDialogTheme).show();
				success = false;
				// The requested action is remembered so onResume can run it after the user returns
				// with the permission granted.
				pendingAction = whichMethod;
			}
		}

		return success;
	}

	@Override
	public void onClick(View v) {
		// Every case closes an open menu first and then runs its action, but only if
		// checkPermission allows it.
		switch (v.getId()) {
			case R.id.fab_mgr_add_number:
				// The argument is the pendingAction code for this button and must match the branch
				// in onResume.
				if (checkPermission(1)) {
					if (fabMenu.isOpened()) {
						fabMenu.close(true);
					}
					showManualAddDialog();
				}
				break;
			case R.id.fab_mgr_callHistory:
				if (checkPermission(2)) {
					if (fabMenu.isOpened()) {
						fabMenu.close(true);
					}

					showCallLogPicker();
				}
				break;

			case R.id.fab_mgr_contact:
				if (checkPermission(3)) {
					if (fabMenu.isOpened()) {
						fabMenu.close(true);
					}

					showContactPicker();
				}
				break;

			case R.id.fab_mgr_custom_number:
				if (checkPermission(4)) {
					if (fabMenu.isOpened()) {
						fabMenu.close(true);
					}

					openAddCustomNumber();
				}
				break;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			com.flurry.android.FlurryAgent.logEvent("BlockerFragment_show");

			shown = true;
        } else {
            shown = false;
        }
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Replays the action stored by checkPermission once access has been granted. A value of 0
		// means nothing is pending.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			if (NotificationAccessUtil.hasNotificationAccess(ArabcilApplication.getInstance())) {
				if (pendingAction == 1) {
					if (fabMenu.isOpened()) {
						fabMenu.close(true);
					}

					showManualAddDialog();
				} else if (pendingAction == 2) {
					if (fabMenu.isOpened()) {
						fabMenu.close(true);
					}

					showCallLogPicker();
				} else if (pendingAction == 3) {
					if (fabMenu.isOpened()) {
						fabMenu.close(true);
					}

					showContactPicker();
				} else if (pendingAction == 4) {
					if (fabMenu.isOpened()) {
						fabMenu.close(true);
					}

					openAddCustomNumber();
				}

				// The reset happens only when access is present, so if the user comes back without
				// granting it, the action stays pending for the next resume.
				pendingAction = 0;
			}
        }
    }
}
