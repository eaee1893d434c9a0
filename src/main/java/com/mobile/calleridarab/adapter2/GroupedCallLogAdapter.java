/*
 * Renders a call log as rows grouped by day for a ListView, using call_log_list_item_v3. Each
 * getView rebinds a new or recycled row: it shows a day header when the row's DateUtil.formatSmart
 * day differs from the previous row's, and a group-ending divider when it differs from the next
 * row's. It then picks the caller name, secondary line, coloured label and avatar from the
 * CallLogBean fields. Avatars come from photoCache, from an AvatarLoadTask that looks up the
 * device contact photo by number, or from Glide loading the bean's avatar string; photoCache and
 * the image view's number tag are shared between getView and the task. setCallLogs swaps the data
 * and redraws.
 */
package com.mobile.calleridarab.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.DateUtil;
import com.mobile.calleridarab.util.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupedCallLogAdapter extends BaseAdapter {

    private Context context;
    private List<CallLogBean> callLogs;
    private LayoutInflater inflater;
    private ListView listView;

    /**
     * Maps phone number to Bitmap. It is filled only by AvatarLoadTask.onPostExecute and read in
     * getView on both avatar paths.
     */
    public HashMap photoCache = new HashMap();

    public GroupedCallLogAdapter(Context context, List<CallLogBean> callLogs, ListView listView) {
        this.context = context;
        this.callLogs = callLogs;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;

    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of failing.
     * notifyDataSetChanged makes the ListView call getView again for the new rows.
     */
    public void setCallLogs(ArrayList<CallLogBean> callLogs) {
        if (callLogs == null)
            this.callLogs = new ArrayList<CallLogBean>();
        else
            this.callLogs = callLogs;
        notifyDataSetChanged();
    }


    public int getCount() {
        return callLogs.size();
    }

    public Object getItem(int id) {
        return callLogs.get(id);
    }

    /**
     * The position doubles as the id.
     */
    public long getItemId(int id) {
        return id;
    }

    /**
     * Holds the holder of the row being bound; it is overwritten on every getView call.
     */
    GroupedViewHolder holder;

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.call_log_list_item_v3, null);
            holder = new GroupedViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.caller_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.reportView = (TextView) convertView.findViewById(R.id.report);
            holder.labelView = (TextView) convertView.findViewById(R.id.label_button);

            holder.dateHeaderView = (TextView) convertView.findViewById(R.id.header_date);
            holder.dateRow = (RelativeLayout) convertView.findViewById(R.id.date_row);

            // Optional parts start hidden; every bind below sets their visibility again.
            holder.labelView.setVisibility(View.GONE);
            holder.dateHeaderView.setVisibility(View.GONE);
            holder.dateRow.setVisibility(View.GONE);
            holder.reportView.setVisibility(View.GONE);

            // Initial green label style. A bind may switch a recycled row to the red style, which
            // is why the green label case in getView applies background and colour again.
            holder.labelView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_rounded_rect_w16_h8));
            holder.labelView.setTextColor(context.getResources().getColor(R.color.green));

            holder.clickArea = (FrameLayout) convertView.findViewById(R.id.click_container);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.row_layout);

            holder.topDivider = convertView.findViewById(R.id.topDivider);
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider = convertView.findViewById(R.id.bottomDivider);
            holder.bottomDivider.setVisibility(View.GONE);
            holder.photoView = (ImageView) convertView.findViewById(R.id.caller_avatar);

            // Setting typeface
            holder.nameView.setTypeface(FontUtils.getRobotoTypeface());
            holder.dateView.setTypeface(FontUtils.getRobotoTypeface());
            holder.reportView.setTypeface(FontUtils.getRobotoTypeface());
            holder.labelView.setTypeface(FontUtils.getRobotoTypeface());
            holder.dateHeaderView.setTypeface(FontUtils.getRobotoTypeface());


            convertView.setTag(holder);


        } else {
            holder = (GroupedViewHolder) convertView.getTag();
        }
        // Resets the avatar first so a recycled row does not briefly show the previous caller's
        // photo, and cancels an image load still pending for that caller.
        Glide.with(context).clear(holder.photoView);
        holder.photoView.setImageResource(R.drawable.default_contact);

        holder.nameView.setTextColor(context.getResources().getColor(R.color.blue_text));
        holder.reportView.setTextColor(context.getResources().getColor(R.color.gray_red_text));
        holder.dateView.setTextColor(context.getResources().getColor(R.color.gray_red_text));

        CallLogBean callerInfo = callLogs.get(position);
        holder.photoView.setTag(callerInfo.getNumber());
        // Header, date row and bottom divider start visible, which stands for position 0 or a
        // one-entry list; the block below hides them when this row falls on the same day as the
        // one before.
        holder.dateHeaderView.setVisibility(View.VISIBLE);
        holder.dateRow.setVisibility(View.VISIBLE);
        holder.bottomDivider.setVisibility(View.VISIBLE);
        // formatSmart turns befor_date into the day label, and rows whose labels are equal strings
        // count as one day. For example, with days Today, Today, Yesterday, rows 0 and 2 get a
        // header and row 1 does not.
        holder.dateHeaderView.setText(DateUtil.formatSmart(callerInfo.getBefor_date()));

        try {
            if ((callLogs != null && callLogs.size() > 1) && position > 0) {
                if (DateUtil.formatSmart(callLogs.get(position - 1).getBefor_date())
                        .equals(DateUtil.formatSmart(callLogs.get(
                                (position)).getBefor_date()))) {
                    holder.dateHeaderView.setVisibility(View.GONE);
                    holder.dateRow.setVisibility(View.GONE);
                    holder.bottomDivider.setVisibility(View.GONE);
                } else {
                    holder.dateHeaderView.setVisibility(View.VISIBLE);
                    holder.dateRow.setVisibility(View.VISIBLE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            // If formatSmart or a list access throws, the header is hidden; position 0 is forced
            // visible again just below.
            holder.dateHeaderView.setVisibility(View.GONE);
            holder.dateRow.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.GONE);
            e.printStackTrace();
        }

        // The first row always opens a group, whatever the try block decided.
        if (position == 0) {
            holder.dateHeaderView.setVisibility(View.VISIBLE);
            holder.dateRow.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }


        // topDivider is shown on the last row of each day group, meaning when the next row's day
        // differs or this is the final row. It is hidden first, so a recycled row does not keep
        // it.
        holder.topDivider.setVisibility(View.GONE);
        // For example, with days Today, Today, Yesterday: row 0 keeps the divider hidden because
        // row 1 is the same day, row 1 shows it because row 2 differs, and row 2 shows it as the
        // last row.
        try {
            if ((callLogs != null && callLogs.size() > 1) && position > 0) {
                if (DateUtil.formatSmart(callLogs.get(position - 1).getBefor_date())
                        .equals(DateUtil.formatSmart(callLogs.get(
                                (position)).getBefor_date()))) {
                    // The last row has no next row to compare with, so it always ends its group;
                    // this check also keeps position + 1 inside the list.
                    if (position != callLogs.size() - 1) {
                        if (!DateUtil.formatSmart(callLogs.get(position + 1).getBefor_date())
                                .equals(DateUtil.formatSmart(callLogs.get(
                                        (position)).getBefor_date())))
                            holder.topDivider.setVisibility(View.VISIBLE);

                    } else {
                        holder.topDivider.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (position != callLogs.size() - 1) {
                        if (!DateUtil.formatSmart(callLogs.get(position + 1).getBefor_date())
                                .equals(DateUtil.formatSmart(callLogs.get(
                                        (position)).getBefor_date())))
                            holder.topDivider.setVisibility(View.VISIBLE);

                    } else {
                        holder.topDivider.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                // Reached for position 0 or a one-entry list: the row closes its group when it is
                // also the last row or the next row's day differs.
                if (position != callLogs.size() - 1) {
                    if (!DateUtil.formatSmart(callLogs.get(position + 1).getBefor_date())
                            .equals(DateUtil.formatSmart(callLogs.get(
                                    (position)).getBefor_date()))) {
                        if (position == 0)
                            holder.topDivider.setVisibility(View.VISIBLE);
                        else {
                            holder.topDivider.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    holder.topDivider.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            // When any comparison throws, the divider is shown.
            holder.topDivider.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }


        // Secondary line: report_count plus the report string (e.g. "3 " followed by the localized
        // word) when report_count is set. Otherwise it shows the number, but only when the name
        // line shows a name or search_name instead of the number; otherwise it is hidden.
        if (callerInfo.getReport_count() != null && !callerInfo.getReport_count().equals("")) {
            holder.reportView.setVisibility(View.VISIBLE);
            holder.reportView.setText(callerInfo.getReport_count() + " " + context.getResources().getString(R.string.report));
        } else if ((callerInfo.getName() != null && !"".equals(callerInfo.getName()))) {
            holder.reportView.setText(callerInfo.getNumber());
            holder.reportView.setVisibility(View.VISIBLE);
        } else if ((callerInfo.getSearch_name() != null && !"".equals(callerInfo.getSearch_name()))) {
            holder.reportView.setText(callerInfo.getNumber());
            holder.reportView.setVisibility(View.VISIBLE);
        } else {
            holder.reportView.setText("");
            holder.reportView.setVisibility(View.GONE);
        }


        // Label cases: a green type_label when type_label and report_count are both set and the
        // caller is not a contact. A red unregistered tag appears when that pair is not both set,
        // the name is empty and a search_name exists. Every other case hides the label.
        if ((callerInfo.getType_label() != null && !"".equals(callerInfo.getType_label()))
                && (callerInfo.getReport_count() != null && !"".equals(callerInfo.getReport_count()))) {
            if (!callerInfo.isContact()) {
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_rounded_rect_w16_h8));
                holder.labelView.setTextColor(context.getResources().getColor(R.color.green));
                holder.labelView.setText(callerInfo.getType_label());
            }else {
                holder.labelView.setVisibility(View.GONE);

            }

        } else {
            if ((callerInfo.getName() != null && !"".equals(callerInfo.getName()))) {
                holder.labelView.setVisibility(View.GONE);
            } else {

                if ((callerInfo.getSearch_name() != null && !"".equals(callerInfo.getSearch_name()))) {
                    holder.labelView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_rounded_rect_w16_h8));
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.red));
                    holder.labelView.setText(context.getResources().getString(R.string.unregistered));
                } else {
                    holder.labelView.setVisibility(View.GONE);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.green));
                }

            }
        }

        // The name line prefers the contact name, then search_name, then the raw number.
        if (callerInfo.getName() != null && !"".equals(callerInfo.getName())) {
            holder.nameView.setText(callerInfo.getName());
        } else if (callerInfo.getSearch_name() != null && !"".equals(callerInfo.getSearch_name())) {
            holder.nameView.setText(callerInfo.getSearch_name());
        } else {
            holder.nameView.setText(callerInfo.getNumber());
        }


        // The header shows the day; this line shows the hour and minute of the same befor_date.
        holder.dateView.setText(DateUtil.formatHourMinute(callerInfo.getBefor_date()));

        // Requires an OnItemClickListener on the ListView; the captured position and its
        // position-based id are passed to it.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listView.getOnItemClickListener()
                        .onItemClick(listView, v, position, getItemId(position));
            }
        });


        // A device contact photo takes priority. It is served from photoCache or loaded by
        // AvatarLoadTask, and the default avatar set earlier stays until it arrives.
        if (callerInfo.isExistPhoto()) {

            if (photoCache.containsKey(callerInfo.getNumber())) {
                Bitmap bitmap = (Bitmap) photoCache.get(callerInfo.getNumber());
                holder.photoView.setImageBitmap(bitmap);

            } else {
                final AvatarLoadTask task = new AvatarLoadTask(context, holder.photoView,
                        callerInfo.getNumber());
                // THREAD_POOL_EXECUTOR lets several rows' lookups run in parallel instead of one
                // after another on AsyncTask's serial default executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } else {
            // Otherwise a non-empty avatar string is loaded. The fallback drawable is
            // default_unknown for callers with a type_label or report_count, and default_contact
            // for others.
            if (callerInfo.getAvatar() != null && !"".equals(callerInfo.getAvatar())) {

                if ((callerInfo.getType_label() != null && !"".equals(callerInfo.getType_label()))
                        || (callerInfo.getReport_count() != null && !"".equals(callerInfo.getReport_count()))) {
                    holder.photoView.setImageResource(R.drawable.default_unknown);
                } else {
                    holder.photoView.setImageResource(R.drawable.default_contact);

                }

                // photoCache is keyed by number, so a photo cached by an earlier AvatarLoadTask
                // for this number wins over the avatar string.
                if (photoCache.containsKey(callerInfo.getNumber())) {
                    Bitmap bitmap = (Bitmap) photoCache.get(callerInfo.getNumber());
                    holder.photoView.setImageBitmap(bitmap);
                } else {
                    try {
                        // While loading, Glide shows default_contact in place of the fallback set
                        // just above.
                        Glide.with(context)
                                .load(callerInfo.getAvatar())
                                .placeholder(R.drawable.default_contact).centerCrop()
                                .into(holder.photoView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else {
                // No photo source at all: only the fallback drawable, chosen by the same rule as
                // above.
                if ((callerInfo.getType_label() != null && !"".equals(callerInfo.getType_label()))
                        || (callerInfo.getReport_count() != null && !"".equals(callerInfo.getReport_count()))) {
                    holder.photoView.setImageResource(R.drawable.default_unknown);
                } else {
                    holder.photoView.setImageResource(R.drawable.default_contact);

                }

            }


        }


        return convertView;
    }

    /**
     * Looks up a device contact photo by phone number off the main thread. onPostExecute caches it
     * and sets it only if the view still shows that number.
     */
    class AvatarLoadTask extends AsyncTask<Void, Void, Bitmap> {
        public String number;
        public ImageView photoView;


        public AvatarLoadTask(Context context, ImageView photoView, String number) {
            super();

            this.number = number;
            this.photoView = photoView;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap image = null;
            try {
                // The lookup runs with the application instance as context; any exception it
                // throws is swallowed and gives null.
                image = AppUtils.getContactPhoto(
                        ArabcilApplication.getInstance(), number);
            } catch (Exception e) {
            }

            return image;
        }


        @Override
        protected void onPostExecute(Bitmap bm) {
            super.onPostExecute(bm);
            // A null result caches nothing, so the number is looked up again on its next bind.
            if (null == bm) {
                return;
            }
            // Cached before the tag check, so a row bound later for the same number gets it
            // straight from photoCache.
            photoCache.put(number, bm);
            // The view's tag holds the number of the row bound last; a recycled view now showing
            // another caller is left alone.
            if (number.equals(this.photoView.getTag())) {
                this.photoView.setImageBitmap(bm);
            }

        }
    }


    /**
     * Views of one row, found once at inflation and kept as the row's tag for reuse.
     */
    private static class GroupedViewHolder {

        TextView nameView;
        TextView dateView;
        TextView labelView;

        TextView dateHeaderView;
        RelativeLayout dateRow;
        TextView reportView;
        FrameLayout clickArea;
        RelativeLayout rowLayout;
        View topDivider;
        View bottomDivider;
        ImageView photoView;
    }
}
