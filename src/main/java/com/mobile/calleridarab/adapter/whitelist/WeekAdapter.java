/*
 * Shows a checklist of week days in a RecyclerView, where the entry with week id -1 acts as an
 * "all" switch. Selection lives in each WeekDay's select flag; checkboxes only mirror it, and each
 * bind copies the flag into the box. A row tap toggles the model and its own box, then keeps "all"
 * in step. Ticking "all" selects every entry, unticking any day unticks "all", and ticking the
 * last missing day ticks it. Other rows' boxes are updated through the RecyclerView only when a
 * holder exists for their position; the rest catch up on their next bind.
 */
package com.mobile.calleridarab.adapter.whitelist;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter.BaseListAdapter;
import com.mobile.calleridarab.bean.WeekDay;
import com.mobile.calleridarab.util.FontUtils;

public class WeekAdapter extends BaseListAdapter<WeekDay> {

    /**
     * Used to reach the holders of other positions, such as "all", so their boxes change without a
     * full rebind.
     */
    private RecyclerView recyclerView;

    public WeekAdapter(Context context, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeekHolder(inflater.inflate(R.layout.r3_week_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WeekHolder weekHolder = (WeekHolder) holder;
        final WeekDay week = items.get(position);
        if(week!=null){
            weekHolder.weekText.setText(week.getWeek());
            // Set on every bind, so the handler acts on the day this holder now shows.
            weekHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The "all" row's own box decides the direction: checked clears every
                        // entry, "all" included, and unchecked selects every entry.
                        if(week.getWeekId() == -1) {//all
                            if(weekHolder.checkBox.isChecked()) {
                                setAllSelected(false);
                            }else {
                                setAllSelected(true);
                            }
                        }else {
                            if(weekHolder.checkBox.isChecked()) {
                                weekHolder.checkBox.setChecked(false);
                                week.setSelect(false);
                                // Unticking any single day also unticks the "all" entry.
                                int all = allPosition();
                                if(all >= 0){
                                    items.get(all).setSelect(false);
                                    // A null result is skipped. The model flag was already set
                                    // above, and the next bind copies it into the box.
                                    WeekHolder holder = (WeekHolder) recyclerView.findViewHolderForAdapterPosition(all);
                                    if(holder!=null){
                                        holder.checkBox.setChecked(false);
                                    }
                                }
                            }else {
                                weekHolder.checkBox.setChecked(true);
                                week.setSelect(true);
                                // The "all" entry gets ticked only once every entry other than
                                // -1 is selected.
                                int all = allPosition();
                                if(isAllSelected() && all >= 0){
                                    items.get(all).setSelect(true);
                                    WeekHolder holder = (WeekHolder) recyclerView.findViewHolderForAdapterPosition(all);
                                    if(holder!=null){
                                        holder.checkBox.setChecked(true);
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Runs after the listener is set, so a recycled holder shows this day's flag instead
            // of the previous day's.
            weekHolder.checkBox.setChecked(week.isSelect());

        }
    }


    private class WeekHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView weekText;
        private AppCompatCheckBox checkBox;

        public WeekHolder(View itemView) {
            super(itemView);
            Typeface type = FontUtils.getRobotoTypeface();
            layout = itemView.findViewById(R.id.week_item_layout_id);
            weekText = itemView.findViewById(R.id.week_item_text_id);
            checkBox = itemView.findViewById(R.id.week_item_checkbox_id);
            // The box takes no clicks of its own; its state changes only through the row handler
            // above.
            checkBox.setClickable(false);
            weekText.setTypeface(type);
        }
    }

    /**
     * The position of the "all" entry (id -1), or -1 when there is none.
     */
    private int allPosition(){
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getWeekId() == -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when every entry other than -1 is selected; Mon and Tue ticked but Wed unticked gives
     * false. A null or empty list, or one holding only "all", gives true, and so does an
     * exception.
     */
    private boolean isAllSelected(){
        try {
            if (items != null ) {
                for (int i = 0; i < items.size(); i++) {
                    WeekDay record = items.get(i);
                    if (record.getWeekId() != -1 && !record.isSelect()) {
                        return false;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Sets every entry, "all" included, to selected, and updates only the boxes whose holders
     * exist now.
     */
    private void setAllSelected(boolean selected){
        try {
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    items.get(i).setSelect(selected);
                    WeekHolder holder = (WeekHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        holder.checkBox.setChecked(selected);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * True when no entry other than -1 is selected, whatever the "all" flag says; a null or empty
     * list also gives true.
     */
    public boolean isNoneSelected(){
        try {
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    WeekDay record = items.get(i);
                    if (record.getWeekId() != -1 && record.isSelect()) {
                        return false;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

}
