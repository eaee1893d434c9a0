/*
 * showLists rebuilds both lists from BlockListDao on every resume and after every removal, making
 * fresh adapters each time rather than editing the rows shown. Each Row carries its own remove(),
 * bound to the bean or record it came from, so RowAdapter deletes without knowing which list it
 * serves.
 */
package com.mobile.calleridarab.androidmvc.controller.block;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.MyBaseActivity;
import com.mobile.calleridarab.androidmvc.module.contacts.BlockListDao;
import com.mobile.calleridarab.bean.BlockRecord;
import com.mobile.calleridarab.bean.BlockedNumberBean;
import com.mobile.calleridarab.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's block list: the numbers they blocked and their custom rules, each with a button that
 * removes it.
 */
public class MyBlockListActivity extends MyBaseActivity {
    private BlockListDao dao;
    private ListView numbersList;
    private ListView rulesList;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_block_list);
        dao = new BlockListDao(this);
        numbersList = findViewById(R.id.list_addblock_contact);
        rulesList = findViewById(R.id.list_addblock_logs);
        emptyText = findViewById(R.id.tv_nocontacts);
        findViewById(R.id.back_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reloading here picks up numbers or rules added on other screens when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showLists();
    }

    private void showLists() {
        List<Row> numbers = new ArrayList<>();
        List<BlockedNumberBean> blocked = dao.getMyBlockedNumbers();
        if (blocked != null) {
            for (final BlockedNumberBean bean : blocked) {
                // A null or empty contact name falls back to the number, so the title is blank
                // only when the number is.
                String name = bean.getName() == null || bean.getName().isEmpty() ? bean.getNumber() : bean.getName();
                numbers.add(new Row(name, bean.getNumber()) {
                    @Override
                    void remove() {
                        dao.deleteSpamByNumber(bean.getNumber());
                    }
                });
            }
        }
        List<Row> rules = new ArrayList<>();
        // record.getType() indexes this resource array directly, so it must lie from 0 to the
        // array's length minus one, or the list throws.
        String[] types = getResources().getStringArray(R.array.custom_number_type_array);
        for (final BlockRecord record : dao.getAllBlockRecords()) {
            // A rule stored under "foreign" shows no number, but removal still passes the stored
            // "foreign" to deleteBlockRecord.
            String number = "foreign".equals(record.getNumber()) ? "" : record.getNumber();
            rules.add(new Row(types[record.getType()], number) {
                @Override
                void remove() {
                    dao.deleteBlockRecord(record.getNumber());
                }
            });
        }
        numbersList.setAdapter(new RowAdapter(numbers));
        rulesList.setAdapter(new RowAdapter(rules));
        ViewUtil.setListViewHeightToContent(numbersList);
        ViewUtil.setListViewHeightToContent(rulesList);
        emptyText.setVisibility(numbers.isEmpty() && rules.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Title and info are fixed at construction; the anonymous subclasses in showLists supply
     * remove().
     */
    private abstract static class Row {
        final String title;
        final String info;

        Row(String title, String info) {
            this.title = title;
            this.info = info;
        }

        abstract void remove();
    }

    private class RowAdapter extends BaseAdapter {
        private final List<Row> rows;

        RowAdapter(List<Row> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id. This works because each adapter's list is never
            // changed after it is built.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, so every text and the button's listener are set again
            // on each call.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(MyBlockListActivity.this).inflate(R.layout.item_block, parent, false);
            final Row row = rows.get(position);
            ((TextView) view.findViewById(R.id.item_block_name)).setText(row.title);
            ((TextView) view.findViewById(R.id.item_block_info)).setText(row.info);
            view.findViewById(R.id.item_block_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes through the dao, then rebuilds both lists from storage rather than
                    // removing the row locally, so the screen and the empty text match what is
                    // stored.
                    row.remove();
                    showLists();
                }
            });
            return view;
        }
    }
}
