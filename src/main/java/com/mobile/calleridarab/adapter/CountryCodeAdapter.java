/*
 * Feeds a ListView with one row per Country, showing its name and its dialing code in parentheses
 * after a plus sign. Each row's click area forwards taps to the ListView's own item-click path, so
 * the owner of the ListView handles selection through its normal item listener.
 */
package com.mobile.calleridarab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.bean.Country;
import com.mobile.calleridarab.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends BaseAdapter {

    public Context context;
    /**
     * After construction this is the same list object the caller passed in, so updateItems also
     * changes the caller's list.
     */
    List<Country> items = new ArrayList<>();
    CountryCodeViewHolder holder;
    private ListView listView;

    public CountryCodeAdapter(Context context, List<Country> cls, ListView list) {
        this.context = context;
        items = cls;
        this.listView = list;
    }

    /**
     * Empties the held list and refills it from cls in order, or builds a new list if none is
     * held, then notifies the ListView so every row is redrawn.
     */
    public void updateItems(List<Country> cls) {
        if(items != null){
            items.removeAll(items);
            items.addAll(cls);
        }else{
            items = new ArrayList<>();
            items.addAll(cls);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row position doubles as the id; it is the value passed to performItemClick below.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.coutry_code_item, null);
            holder = new CountryCodeViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.country_name);
            holder.codeView = (TextView) view.findViewById(R.id.code);

            holder.nameView.setTypeface(FontUtils.getRobotoTypeface());
            holder.codeView.setTypeface(FontUtils.getRobotoTypeface());
            holder.clickArea = (FrameLayout) view.findViewById(R.id.row_click_area);
            view.setTag(holder);
        } else {
            holder = (CountryCodeViewHolder) view.getTag();
        }

        // Stores the position on the recycled click area, so the listener reads the position the
        // row has at tap time, not the one it had when first inflated.
        holder.clickArea.setTag(position);

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                // Routes the tap through the ListView as if the row itself were clicked, which
                // invokes its OnItemClickListener with this position and id.
                listView.performItemClick(listView, position, getItemId(position));
            }
        });

        Country cls = items.get(position);
        holder.nameView.setText(cls.getCountryName());
        // A code of 44 is shown as "(+44)".
        holder.codeView.setText("(+"+cls.getCountryCode()+")");

        return view;
    }

    private class CountryCodeViewHolder {
        public TextView nameView;
        public TextView codeView;
        public FrameLayout clickArea;
    }
}
