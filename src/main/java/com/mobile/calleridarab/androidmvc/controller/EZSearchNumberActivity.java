/*
 * Two lookups share one text field. The local one loads the call log and contacts once, merges
 * them into knownNumbers without repeated numbers, and refilters that list by digits on every
 * edit. The server one runs on the button, the keyboard action or a tapped local number, and shows
 * at most one parsed result in place of the last.
 */
package com.mobile.calleridarab.androidmvc.controller;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter.calllog.CallLogAdapter;
import com.mobile.calleridarab.adapter.calllog.SearchResultAdapter;
import com.mobile.calleridarab.androidmvc.module.ServerTimeSync;
import com.mobile.calleridarab.androidmvc.module.StringCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogListCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogLoadCallback;
import com.mobile.calleridarab.androidmvc.module.calllog.CallLogLoader;
import com.mobile.calleridarab.androidmvc.module.search.NumberSearch;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.bean.EZSearchResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Looks a typed number up: while the user types, the call log's and the contacts' numbers that
 * hold it; on search, what the server knows of it. A result opens the number's detail.
 */
public class EZSearchNumberActivity extends MyBaseActivity {
    private EditText input;
    private ProgressBar progress;
    private CallLogAdapter localAdapter;
    private SearchResultAdapter resultAdapter;
    /** The numbers of the call log and the contacts, one bean each. */
    private final List<CallLogBean> knownNumbers = new ArrayList<>();

    /**
     * The adapters are made before the text watcher is added and before loadKnownNumbers runs,
     * because both paths end in showKnownNumbers, which uses localAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_search_number);
        input = findViewById(R.id.search_input);
        progress = findViewById(R.id.search_progress);
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(input.getText().toString().trim());
            }
        });
        // Any editor action starts a search, but only the search action is reported as handled, so
        // other actions keep the keyboard's default handling.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                search(input.getText().toString().trim());
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });

        localAdapter = new CallLogAdapter(this);
        localAdapter.setOnNumberClickListener(new CallLogAdapter.OnNumberClickListener() {
            @Override
            public void onNumberClick(String number) {
                // Setting the text fires the watcher, so the local list narrows to this number
                // before the server search starts.
                input.setText(number);
                search(number);
            }
        });
        ((ListView) findViewById(R.id.search_local_list)).setAdapter(localAdapter);
        resultAdapter = new SearchResultAdapter(this, null);
        ((ListView) findViewById(R.id.search_result_list)).setAdapter(resultAdapter);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showKnownNumbers(s.toString().trim());
            }
        });
        // The load is asynchronous. Until it finishes, knownNumbers is empty and the local list
        // shows nothing.
        loadKnownNumbers();
    }

    private void loadKnownNumbers() {
        CallLogLoader.loadAll(new CallLogListCallback() {
            @Override
            public void onListLoaded(final ArrayList<CallLogBean> callLogs) {
                // CallLogLoader.load runs on a thread of its own. Its result comes back through
                // runOnUiThread because knownNumbers and localAdapter are changed only on the UI
                // thread.
                new Thread() {
                    @Override
                    public void run() {
                        final List<CallLogBean> logs = callLogs == null ? new ArrayList<CallLogBean>() : callLogs;
                        // loadAll filled the calls in from the lookup cache already: no database.
                        CallLogLoader.load(null, logs, new ArrayList<CallLogBean>(), new CallLogLoadCallback() {
                            @Override
                            public void onLoad(final List<CallLogBean> loadedLogs, final List<CallLogBean> contacts) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        knownNumbers.clear();
                                        // Contacts are merged before call logs, so a number found
                                        // in both keeps its contact bean, and beans without a
                                        // number are dropped. For example, contacts [123] and logs
                                        // [123, 456] give the contact's 123, then the log's 456.
                                        List<String> seen = new ArrayList<>();
                                        for (List<CallLogBean> list : new List[]{contacts, loadedLogs}) {
                                            if (list == null) {
                                                continue;
                                            }
                                            for (CallLogBean bean : list) {
                                                if (bean.getNumber() != null && !seen.contains(bean.getNumber())) {
                                                    seen.add(bean.getNumber());
                                                    knownNumbers.add(bean);
                                                }
                                            }
                                        }
                                        // Applies whatever was typed while the load ran.
                                        showKnownNumbers(input.getText().toString().trim());
                                    }
                                });
                            }
                        });
                    }
                }.start();
            }
        });
    }

    /**
     * Compares digits only, on both sides. Typed "+966 50" becomes "96650", which matches
     * "00966-501234" because its digits "00966501234" contain it. Input with no digits shows every
     * known number. getNumber() is never null here because the merge dropped such beans.
     */
    private void showKnownNumbers(String typed) {
        List<CallLogBean> matches = new ArrayList<>();
        String digits = typed.replaceAll("[^0-9]", "");
        for (CallLogBean bean : knownNumbers) {
            if (digits.isEmpty() || bean.getNumber().replaceAll("[^0-9]", "").contains(digits)) {
                matches.add(bean);
            }
        }
        localAdapter.setData(matches);
        localAdapter.notifyDataSetChanged();
    }

    /**
     * Blank input does nothing. Only spaces and hyphens are stripped before sending, so "050-123
     * 4567" goes out as "0501234567" while "+" and parentheses are kept.
     */
    private void search(final String number) {
        if (number.isEmpty()) {
            return;
        }
        progress.setVisibility(View.VISIBLE);
        NumberSearch.search(number.replace(" ", "").replace("-", ""), 0, 0, new StringCallback() {
            @Override
            public void onStringReceived(String json) {
                progress.setVisibility(View.GONE);
                List<EZSearchResult> results = new ArrayList<>();
                try {
                    JSONObject result = new JSONObject(json);
                    // Status -20 starts a server-time sync and shows no result. Only status 1
                    // yields a result; any other status, or a parse error, leaves the list empty.
                    if (result.getInt("status") == -20) {
                        ServerTimeSync.syncServerTime(ArabcilApplication.getInstance());
                    } else if (result.getInt("status") == 1) {
                        results.add(toSearchResult(number, result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set even when results is empty, so an unsuccessful search clears the previous
                // result.
                resultAdapter.setData(results);
                resultAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies the reply's fields into an EZSearchResult. optString gives "" for a missing key, so
     * absent fields become empty strings, not null.
     */
    private static EZSearchResult toSearchResult(String number, JSONObject json) {
        EZSearchResult result = new EZSearchResult();
        // The result keeps the number as typed, not the stripped form that was sent.
        result.setNumber(number);
        result.setName(json.optString("name"));
        result.setTypeLabel(json.optString("type_label"));
        String reports = json.optString("report_count");
        // A blank "report_count" counts as 0 and "12" as 12. A non-numeric value throws
        // NumberFormatException, which search catches, so that reply shows no result.
        result.setReportCount(reports.isEmpty() ? 0 : Integer.parseInt(reports));
        // Marked as spam when it has any type label or at least one report: label "" with count 3
        // is spam, while label "" with count 0 is not.
        result.setSpam(!result.getTypeLabel().isEmpty() || result.getReportCount() > 0);
        result.setBelongArea(json.optString("belong_area"));
        result.setAvatar(json.optString("avatar"));
        result.setFormatTelNumber(json.optString("format_tel_number"));
        result.setOldTelNumber(json.optString("old_tel_number"));
        result.setTelNumber(json.optString("tel_number"));
        result.setType(json.optString("type"));
        result.setSubtype(json.optString("subtype"));
        result.setKeyword(json.optString("keyword"));
        result.setOperator(json.optString("operator"));
        result.setAddress(json.optString("address"));
        result.setTP(json.optString("t_p"));
        result.setCommentTags(json.optString("comment_tags"));
        result.setCountry(json.optString("country"));
        return result;
    }
}
