/*
 * The receiver lives with the fragment's view: it is registered in onCreateView and removed in
 * onDestroyView, and each broadcast reruns loadCallLogs. Each load rebuilds the whole row list and
 * puts a placeholder bean for the ad first. After the next layout pass it asks the adapter to load
 * the ad, unless adapter.adShown is already true.
 */
package com.mobile.calleridarab.androidmvc.controller.apphome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter.CallLogAdapter;
import com.mobile.calleridarab.androidmvc.controller.EZDialerActivity;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogDataSource;
import com.mobile.calleridarab.bean.CallLogBean;

import java.util.ArrayList;

/**
 * The history tab: the phone's call log, newest first, each call with what the contacts or the
 * lookup cache know of its number, under one ad row. It loads again on the "reload_data"
 * broadcast, which screens send when they changed the call log or the cache.
 */
public class HistoryFragment extends Fragment {
    private CallLogAdapter adapter;
    private RecyclerView listView;
    private TextView emptyText;

    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadCallLogs();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_history, container, false);
        listView = root.findViewById(R.id.history_list);
        emptyText = root.findViewById(R.id.history_empty);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallLogAdapter(getContext());
        listView.setAdapter(adapter);
        root.findViewById(R.id.activity_dial_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), EZDialerActivity.class));
            }
        });
        IntentFilter filter = new IntentFilter("reload_data");
        // From API 33 the export flag can be passed here. RECEIVER_NOT_EXPORTED lets only
        // broadcasts from this app reach the receiver, and older versions take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            requireContext().registerReceiver(reloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(reloadReceiver, filter);
        }
        loadCallLogs();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView. Each new view registers again, so every
        // destroyed view must remove its registration first.
        requireContext().unregisterReceiver(reloadReceiver);
        super.onDestroyView();
    }

    private void loadCallLogs() {
        CallLogDataSource.loadCallLogs(new CallLogCallback() {
            @Override
            public void onCallLogsLoaded(ArrayList<CallLogBean> callLogs) {
                // The load can finish after onDestroyView. With no view there is nothing to fill,
                // so the result is dropped.
                if (adapter == null || getView() == null) {
                    return;
                }
                // A null list counts as empty: the empty text shows, yet the ad row is still
                // added, so the list always has at least one row.
                boolean empty = callLogs == null || callLogs.isEmpty();
                emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
                ArrayList<CallLogBean> rows = new ArrayList<>();
                // The first row holds the ad.
                CallLogBean adRow = new CallLogBean();
                // The placeholder is a new bean whose only set field is this flag.
                adRow.setOnly_date(true);
                rows.add(adRow);
                if (!empty) {
                    rows.addAll(callLogs);
                }
                adapter.setCallLogs(rows, true, null);
                adapter.notifyDataSetChanged();
                // The ad goes into its row once the row is laid out.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // loadAd runs only while adapter.adShown is false, so once that flag is
                        // set, reloads don't call it again.
                        if (!adapter.adShown) {
                            adapter.loadAd();
                        }
                    }
                });
            }
        });
    }
}
