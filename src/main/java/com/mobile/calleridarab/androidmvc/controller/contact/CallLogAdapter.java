/*
 * Binds a list of call-log beans to list rows. For each row, getView reuses or inflates a view,
 * then fills it in this order: an icon and status text chosen by call type, the number text with
 * fallbacks, and the date. It then attaches a tap handler that dials the row's number.
 * formatDuration turns a duration in seconds into one rounded-down unit. The list is kept by
 * reference, so the caller must build a new adapter or refresh the list view when the list
 * changes.
 */
package com.mobile.calleridarab.androidmvc.controller.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

import java.util.List;

public class CallLogAdapter extends BaseAdapter {
    /**
     * Used for string, colour and drawable lookups and to start the dial activity, so it may be a
     * non-activity context.
     */
    private Context context;
    private List<CallLogBean> callLogs;

    private LayoutInflater inflater;
    /**
     * Shared across getView calls and reassigned on every one, so it only ever refers to the row
     * currently being bound.
     */
    ViewHolder holder;

    public CallLogAdapter(Context context, List<CallLogBean> callLogs, ListView callListView) {
        this.context = context;
        this.callLogs = callLogs;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Parses the duration string as whole seconds and keeps only the largest unit, truncating the
     * rest: "45" gives 45 seconds, "125" gives 125/60 = 2 minutes, and "7300" gives 7300/3600 = 2
     * hours. A non-numeric string makes parseInt throw, so callers check only for null and empty
     * before calling.
     */
    private String formatDuration(String duration) {
        String formatDuration = "";

        int seconds = Integer.parseInt(duration);
        if (seconds < 60) {
            formatDuration = seconds + " " + context.getResources().getString(R.string.seconds_text);
        } else if (seconds < 3600) {
            formatDuration = seconds / 60 + " " + context.getResources().getString(R.string.minutes_text);
        } else {
            formatDuration = seconds / 3600 + " " + context.getResources().getString(R.string.hours_text);
        }

        return formatDuration;
    }

    public int getCount() {
        return callLogs.size();
    }

    public Object getItem(int position) {
        return callLogs.get(position);
    }

    /**
     * The position is used as the id, so ids are not stable if the list is reordered or rebuilt.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view. Its child views are looked up
        // once and cached in the tag, and a recycled row gets them back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_call_log, null);
            holder = new ViewHolder();
            holder.callLayout = convertView.findViewById(R.id.call_log_item_layout);
            holder.typeIcon = convertView.findViewById(R.id.call_type_icon);
            holder.numberText = convertView.findViewById(R.id.number_of_numbers_phone_book);
            holder.dateText = convertView.findViewById(R.id.text_desc_call_date);
            holder.statusText = convertView.findViewById(R.id.text_desc_call_log);

            holder.numberText.setTypeface(FontUtils.getRobotoTypeface());
            holder.dateText.setTypeface(FontUtils.getRobotoTypeface());
            holder.statusText.setTypeface(FontUtils.getRobotoTypeface());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CallLogBean callLogBean = callLogs.get(position);
        int callType = callLogBean.getType();
        // Every branch sets the icon and the status text because rows are recycled and would
        // otherwise keep the previous row's values. Case 9 shares the rejected look, and any other
        // type falls back to the missed-call look.
        switch (callType) {
            case CallLog.Calls.OUTGOING_TYPE:
                holder.typeIcon.setBackgroundResource(R.drawable.call_out_photo);
                // An outgoing or incoming row with no duration shows no status text.
                if (callLogBean.getDuration() != null && !"".equals(callLogBean.getDuration())) {
                    holder.statusText.setText(formatDuration(callLogBean.getDuration()));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.phonebook_type_desc_color));
                } else {
                    holder.statusText.setText("");
                }
                break;
            case CallLog.Calls.INCOMING_TYPE:
                holder.typeIcon.setBackgroundResource(R.drawable.call_in_photo);
                if (callLogBean.getDuration() != null && !"".equals(callLogBean.getDuration())) {
                    holder.statusText.setText(formatDuration(callLogBean.getDuration()));
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.phonebook_type_desc_color));
                } else {
                    holder.statusText.setText("");
                }
                break;
            case CallLog.Calls.MISSED_TYPE:
                holder.typeIcon.setBackgroundResource(R.drawable.call_missed_photo);
                holder.statusText.setText(context.getResources().getString(R.string.missed_call_string));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.missed_call_color));
                break;
            case CallLog.Calls.REJECTED_TYPE:
            case 9:
                holder.typeIcon.setBackgroundResource(R.drawable.call_rejected_photo);
                holder.statusText.setText(context.getResources().getString(R.string.incoming_string));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.missed_call_color));
                break;
            default:
                holder.typeIcon.setBackgroundResource(R.drawable.call_missed_photo);
                holder.statusText.setText(context.getResources().getString(R.string.missed_call_string));
                holder.statusText.setTextColor(context.getResources().getColor(R.color.missed_call_color));
        }

        // The number text falls back in order: the formatted number, then the raw number unless
        // AppUtils.isPrivateNumber flags it, then the withheld-number label.
        if (callLogBean.getFormat_tel_number() != null && !"".equals(callLogBean.getFormat_tel_number())) {
            holder.numberText.setText(callLogBean.getFormat_tel_number());
        } else if (callLogBean.getNumber() != null && !"".equals(callLogBean.getNumber()) && !AppUtils.isPrivateNumber(callLogBean.
                getNumber())) {
            holder.numberText.setText(callLogBean.getNumber());
        } else {
            holder.numberText.setText(context.getResources().getString(R.string.withheld_number));
        }

        if (callLogBean.getDate() != null && !"".equals(callLogBean.getDate())) {
            holder.dateText.setText(callLogBean.getDate());
        } else {
            holder.dateText.setText("");
        }

        // A new listener replaces the old one on each bind. It reads callLogs at tap time rather
        // than using the bean captured above. ACTION_CALL needs the call permission, and any
        // exception, such as a refused permission, is shown as a toast. FLAG_ACTIVITY_NEW_TASK is
        // required because the context may not be an activity.
        holder.callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!AppUtils.isPrivateNumber(callLogs.get(position).getNumber())) {
                        Uri uri = Uri.parse("tel:" + callLogs.get(position).getNumber());
                        Intent intentCall = new Intent(Intent.ACTION_CALL, uri);
                        intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentCall);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.withheld_number), Toast.LENGTH_LONG).
                                show();
                    }
                } catch (Exception e) {
                    Toast.makeText(context, context.getResources().getString(R.string.unhide_phone_service), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        FrameLayout callLayout;
        ImageView typeIcon;
        TextView numberText;
        TextView dateText;
        TextView statusText;
    }
}
