/*
 * Binds a list of CallLogBean entries to call-log rows in a ListView, grouping rows by date with a
 * header above the first row of each date and a divider below the last. Each row picks a display
 * name, label, area text, repeat count, colors by call type, and an avatar from a contact photo, a
 * remote avatar URL or a built-in drawable. updateData replaces the entries and repeat counts, and
 * getView renders them. Contact photos load on a thread pool through PhotoLoadTask, which stores
 * each result in bitmapCache and applies it only if the row still shows the same number.
 */
package com.mobile.calleridarab.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.EZDialerActivity;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialerCallLogAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call to the holder of the row being bound; it carries nothing
     * from one row to the next.
     */
    CallLogViewHolder holder;
    /**
     * Contact photos keyed by phone number string, added by PhotoLoadTask after a successful load;
     * getView reads it so a cached number skips the background load.
     */
    public HashMap bitmapCache = new HashMap();
    private List<CallLogBean> logs;
    private Context context;
    private Context activity;
    private LayoutInflater inflater;
    /**
     * Repeat counts keyed by a bean's temp id; only a count above 3 is shown next to the name.
     */
    private HashMap<String, Integer> tempIdCounts = new HashMap<>();
    /**
     * Row taps are routed to this ListView's own item-click listener.
     */
    private ListView listView;

    /**
     * The activity is kept for image loading, while context is used for inflation,
     * colors and strings.
     */
    public DialerCallLogAdapter(EZDialerActivity activity, Context context, ListView listView) {
        this.activity = activity;
        this.context = context;
        logs = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    /*
	 * Replaces the list contents and, when a non-empty map is given, the repeat counts.
	 */
    public void updateData(List<CallLogBean> logs, HashMap<String, Integer> tempIdCounts) {

        // A null or empty map leaves the previous counts in place, so entries can be refreshed
        // without recomputing counts.
        if(tempIdCounts != null && tempIdCounts.size() > 0){
            this.tempIdCounts = tempIdCounts;
        }

        // Copies into the adapter's own list, so later changes to the caller's list do not reach
        // the rows; nothing is redrawn until notifyDataSetChanged is called on this adapter, which
        // this method does not do.
        if (logs != null) {
            this.logs.clear();
            this.logs.addAll(logs);
        }

    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Object getItem(int i) {
        return logs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        // First use of a row view: every child is looked up once, optional parts are hidden and
        // fonts set, then the holder is kept in the view's tag for reuse.
        if (v == null) {
            v = inflater.inflate(R.layout.calllog_item, null);
            holder = new CallLogViewHolder();
            holder.avatarView = v.findViewById(R.id.avatar);
            holder.nameView =  v.findViewById(R.id.name);
            holder.websiteView = v.findViewById(R.id.website);
            holder.areaView =  v.findViewById(R.id.area);
            holder.countView =  v.findViewById(R.id.count);
            holder.labelView =  v.findViewById(R.id.label);
            holder.dateView = v.findViewById(R.id.date);
            holder.dateLayout = v.findViewById(R.id.recycler_time_Layout);
            holder.labelView.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            holder.dateLayout.setVisibility(View.GONE);
            holder.labelView.setTextColor(context.getResources().getColor(R.color.black_darkest));
            holder.badgeView =  v.findViewById(R.id.badge);
            holder.badgeView.setVisibility(View.GONE);
            holder.countView.setText("");
            holder.countView.setVisibility(View.GONE);
            holder.progressWheel =  v.findViewById(R.id.progressWheel);
            holder.progressWheel.setVisibility(View.GONE);
            holder.rowClickArea =  v.findViewById(R.id.row_click_area);
            holder.contentLayout =  v.findViewById(R.id.content_layout);
            holder.dividerView =  v.findViewById(R.id.recycler_divider);
            holder.dividerView.setVisibility(View.GONE);
            holder.sectionDivider = v.findViewById(R.id.section_divider);
            holder.sectionDivider.setVisibility(View.GONE);
            holder.photoView = v.findViewById(R.id.photo);

            holder.nameView.setTypeface(FontUtils.getRobotoTypeface());
            holder.countView.setTypeface(FontUtils.getRobotoTypeface());
            holder.websiteView.setTypeface(FontUtils.getRobotoTypeface());
            holder.areaView.setTypeface(FontUtils.getRobotoTypeface());
            holder.labelView.setTypeface(FontUtils.getRobotoTypeface());
            holder.dateView.setTypeface(FontUtils.getRobotoTypeface());

            v.setTag(holder);
        } else {
            // Recycled row: its views keep whatever text, colors and visibility the previous
            // binding left, so each field below is set again for every position.
            holder = (CallLogViewHolder) v.getTag();
        }

        // Reset before any photo load starts, so a recycled row never shows the previous number's
        // photo; an image load still pending for that number is cancelled.
        com.bumptech.glide.Glide.with(activity).clear(holder.photoView);
        holder.photoView.setImageResource(R.drawable.default_avatar);
        // Default light colors; the call-type switch below darkens them for missed, rejected, type
        // 9 and unlisted types.
        holder.nameView.setTextColor(context.getResources().getColor(R.color.black_thin));
        holder.countView.setTextColor(context.getResources().getColor(R.color.black_thinner));
        holder.websiteView.setTextColor(context.getResources().getColor(R.color.black_thinner));
        CallLogBean item = logs.get(position);
        if (item.getNumber() != null) {
            // The tag records which number the row shows now. PhotoLoadTask compares against it
            // before applying a late result. A row with a null number has no tag.
            holder.photoView.setTag(item.getNumber());
        } else {
            holder.photoView.setTag(null);
        }
        // Placeholder for the remote avatar load; it becomes the trade avatar for a non-contact
        // that has a type label or report count.
        int avatarholder = R.drawable.default_avatar;

        /** set date **/
        {
            // The header is shown by default, which covers position 0 and a one-entry list.
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.sectionDivider.setVisibility(View.VISIBLE);
            holder.dateView.setText(item.getDate());
            try {
                // From the second row on, the header is hidden when the previous row has the same
                // date. Example: dates A, A, B show headers on rows 0 and 2 only.
                if(logs != null  && logs.size() > 1 && position > 0){
                    CallLogBean pre_item = logs.get(position - 1);
                    CallLogBean current_item = logs.get(position);
                    if(pre_item.getDate().equals(current_item.getDate())){
                        holder.dateView.setVisibility(View.GONE);
                        holder.dateLayout.setVisibility(View.GONE);
                        holder.sectionDivider.setVisibility(View.GONE);
                    }else{
                        holder.dateView.setVisibility(View.VISIBLE);
                        holder.dateLayout.setVisibility(View.VISIBLE);
                        holder.sectionDivider.setVisibility(View.VISIBLE);
                    }
                }

            }catch (Exception ex){
                // A null date makes equals throw; the header is then hidden for this row.
                holder.dateView.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.GONE);
                holder.sectionDivider.setVisibility(View.GONE);
                ex.printStackTrace();
            }

            /** for separator line: shown on the last row of each date group **/
            holder.dividerView.setVisibility(View.GONE);
            // Unless a comparison throws, the branches below end with the divider visible exactly
            // when this is the last row or the next row's date differs. Example: dates A, A, B
            // show it on rows 1 and 2, closing each date group.
            try {
                if(logs != null  && logs.size() > 1 && position > 0){
                    CallLogBean pre_item = logs.get(position - 1);
                    CallLogBean current_item = logs.get(position);


                    if(pre_item.getDate().equals(current_item.getDate())){
                        if (position != (logs.size()-1)){
                            CallLogBean next_item = logs.get(position+1);
                            if (!next_item.getDate().equals(current_item.getDate())){
                                holder.dividerView.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            holder.dividerView.setVisibility(View.VISIBLE);
                        }

                    }else{

                        if (position != (logs.size()-1))
                        {
                            CallLogBean next_item = logs.get(position+1);

                            if (!next_item.getDate().equals(current_item.getDate()))
                            {
                                holder.dividerView.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            holder.dividerView.setVisibility(View.VISIBLE);
                        }

                    }
                }

                else {

                    // Position 0, or a one-entry list: the divider shows when this is the last row
                    // or the next date differs, the same rule as above.
                    if (position != (logs.size() - 1))
                    {
                        CallLogBean next_item = logs.get(position+1);

                        if (!next_item.getDate().equals(item.getDate()))
                        {
                            if (position == 0)
                            {
                                holder.dividerView.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                holder.dividerView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                    else
                    {
                        holder.dividerView.setVisibility(View.VISIBLE);
                    }

                }
            }catch (Exception e){

                // A failed comparison, such as one on a null date, leaves the divider visible.
                holder.dividerView.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }

        // Area text is shown with a trailing space only when non-empty; otherwise it is cleared
        // and hidden so a recycled row drops the old value.
        if(item.getBelong_area() != null && !"".equals(item.getBelong_area())){
            holder.areaView.setVisibility(View.VISIBLE);
            holder.areaView.setTextColor(context.getResources().getColor(R.color.highlighted_text_material_light));
            holder.areaView.setText(item.getBelong_area()+" ");
        }else{
            holder.areaView.setText("");
            holder.areaView.setVisibility(View.GONE);
        }

        // With both a type label and a report count, the label shows only for non-contacts. In
        // every other case the label is hidden when a name exists, shows the name-mapping string
        // in the primary color when only a search name exists, and is hidden when neither does.
        if(item.getType_label() != null && !"".equals(item.getType_label()) ){
            if(item.getReport_count() != null && !"".equals(item.getReport_count())){
                if(!item.isContact()) {
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                    holder.labelView.setText(item.getType_label());
                }else{
                    holder.labelView.setVisibility(View.GONE);
                }
            }
            else {
                String name = item.getName();
                if (name != null && !"".equals(name)) {
                    holder.labelView.setVisibility(View.GONE);
                }
                else if (item.getSearch_name() != null && !"".equals(item.getSearch_name())){
                    holder.labelView.setVisibility(View.VISIBLE);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    holder.labelView.setText(context.getResources().getString(R.string.name_mapping));
                }else{
                    holder.labelView.setVisibility(View.GONE);
                    holder.labelView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                }
                // Repeats the earlier area rule: an empty area stays cleared and hidden.
                if(item.getBelong_area() != null && !item.getBelong_area().equals("")){

                }else{
                    holder.areaView.setText("");
                    holder.areaView.setVisibility(View.GONE);
                }
            }
        }
        else {
            String name = item.getName();
            if (name != null && !"".equals(name)) {
                holder.labelView.setVisibility(View.GONE);
            }
            else if (item.getSearch_name() != null && !"".equals(item.getSearch_name())){
                holder.labelView.setVisibility(View.VISIBLE);
                holder.labelView.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.labelView.setText(context.getResources().getString(R.string.name_mapping));
            }else{
                holder.labelView.setVisibility(View.GONE);
                holder.labelView.setTextColor(context.getResources().getColor(R.color.black_darkest));
            }
            if(item.getBelong_area() != null && !item.getBelong_area().equals("")){

            }else{
                holder.areaView.setText("");
                holder.areaView.setVisibility(View.GONE);
            }
        }

        // The display name falls back in order: contact name, search name, then the number, where
        // a number AppUtils treats as private shows the private-number string instead.
        String name = item.getName();
        if (name != null && !"".equals(name)) {
            holder.nameView.setText(name);
        } else if (item.getSearch_name() != null && !"".equals(item.getSearch_name())) {
            holder.nameView.setText(item.getSearch_name());
        } else if (item.getNumber() != null) {
            if (AppUtils.isPrivateNumber(item.getNumber())) {
                holder.nameView.setText(context.getResources().getString(R.string.private_number));
            } else {
                holder.nameView.setText(item.getNumber());
            }
        }

        // Incoming and outgoing calls get their own avatar backgrounds and keep the lighter text
        // colors; missed, rejected, type 9 and any unlisted type share the missed background and
        // the darkest text colors.
        int type = item.getType();
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                holder.avatarView.setBackgroundResource(R.drawable.avatar_background_incoming);
                holder.areaView.setTextColor(context.getResources().getColor(R.color.highlighted_text_material_light));
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                holder.avatarView.setBackgroundResource(R.drawable.avatar_background_outgoing);
                holder.areaView.setTextColor(context.getResources().getColor(R.color.highlighted_text_material_light));
                break;
            case CallLog.Calls.MISSED_TYPE:
                holder.areaView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.avatarView.setBackgroundResource(R.drawable.avatar_background_missed);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.countView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.websiteView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                break;

            case CallLog.Calls.REJECTED_TYPE:
                holder.areaView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.avatarView.setBackgroundResource(R.drawable.avatar_background_missed);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.countView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.websiteView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                break;

            case 9:
                holder.areaView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.avatarView.setBackgroundResource(R.drawable.avatar_background_missed);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.countView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.websiteView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                break;
            default:
                holder.nameView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.countView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.websiteView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                holder.avatarView.setBackgroundResource(R.drawable.avatar_background_missed);
                holder.areaView.setTextColor(context.getResources().getColor(R.color.black_darkest));
                break;

        }

        // Cleared first so a recycled row never keeps a count from its earlier binding.
        holder.countView.setText("");
        holder.countView.setVisibility(View.GONE);
        // Counts of 1 to 3 stay hidden, and a temp id missing from the map shows nothing; a count
        // of 5 is shown as "(5) ".
        if (tempIdCounts != null && tempIdCounts.size() != 0) {
            Integer count = tempIdCounts.get(item.getTempId());
            if(count != null) {
                int repeatCount = count;

                if (repeatCount == 1) {
                    holder.countView.setText("");
                    holder.countView.setVisibility(View.GONE);
                } else if (repeatCount == 2) {
                    holder.countView.setText("");
                    holder.countView.setVisibility(View.GONE);
                } else if (repeatCount == 3) {
                    holder.countView.setText("");
                    holder.countView.setVisibility(View.GONE);
                } else if (repeatCount > 3) {
                    holder.countView.setText("(" + repeatCount + ") ");
                    holder.countView.setVisibility(View.VISIBLE);
                }
            }
        }


        holder.websiteView.setText(item.getWebsite());
        // The listener captures this binding's position and passes it, with the tapped view, to
        // the ListView's item-click listener, which has to be set before any row is tapped.
        holder.rowClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdapterView.OnItemClickListener onItemClickListener = listView.getOnItemClickListener();
                onItemClickListener.onItemClick(listView, view, position, getItemId(position));
            }
        });

        // Avatar choice has three paths: a contact with a photo uses the cache or a background
        // load, a non-empty avatar URL is loaded by Glide over a placeholder, and every other row
        // gets a built-in drawable.
        if(item.isContact() && item.isExistPhoto()){
            if(item.getNumber() !=null){
                if(bitmapCache.containsKey(item.getNumber())){
                    Bitmap photoBitmap = (Bitmap) bitmapCache.get(item.getNumber());
                    holder.photoView.setImageBitmap(photoBitmap);
                }else{
                    try {
                        // Runs on the shared thread-pool executor so several rows can load in
                        // parallel; an error while starting it is logged and the default avatar
                        // set above stays.
                        new PhotoLoadTask(context, holder.photoView,  item.getNumber()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }else if(item.getAvatar() != null && !"".equals(item.getAvatar()) ){
            // Contacts, and non-contacts with neither a type label nor a report count, get the
            // default placeholder; labelled or reported non-contacts get the trade avatar.
            if(item.isContact() || !((item.getType_label() != null && !"".equals(item.getType_label())) ||(item.getReport_count() != null && !"".equals(item.getReport_count())))  ){
                holder.photoView.setImageResource(R.drawable.default_avatar);
            }else{
                holder.photoView.setImageResource(R.drawable.trade_default_avatar);
                avatarholder = R.drawable.trade_default_avatar;
            }
            // Glide replaces the placeholder with the image at the avatar URL, cropped to fill the
            // view; the clear at the top of getView cancels this request when the row is rebound.
            if(item.getNumber() !=null){
                com.bumptech.glide.Glide
                        .with(activity)
                        .load(item.getAvatar())
                        .placeholder(avatarholder)
                        .centerCrop()
                        .into(holder.photoView);
            }
        }else{
            // Numbers with a type label or report count get the trade avatar, all others the
            // default one.
            if((item.getType_label() != null && !"".equals(item.getType_label())) ||(item.getReport_count() != null && !"".equals(item.getReport_count()))  ){
                holder.photoView.setImageResource(R.drawable.trade_default_avatar);
            }else{
                holder.photoView.setImageResource(R.drawable.default_avatar);
            }
        }

        return v;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; its fields are filled once per
     * inflated row.
     */
    private static class CallLogViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView areaView;
        TextView labelView;
        TextView websiteView;
        TextView dateView;
        RelativeLayout dateLayout;
        TextView countView;
        ProgressWheel progressWheel;
        ImageView badgeView;
        FrameLayout rowClickArea;
        RelativeLayout contentLayout;
        View dividerView;
        View sectionDivider;
        ImageView photoView;
    }


    /**
     * Loads one contact photo off the UI thread and delivers it on the UI thread; it is an inner
     * class because its result goes into the adapter's bitmapCache.
     */
    class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {

        public ImageView imageView;
        public String number;

        public PhotoLoadTask(Context context, ImageView imageView, String number) {
            super();
            this.number = number;
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            // Exceptions from the contacts lookup are swallowed and turn into a null result, which
            // onPostExecute ignores.
            Bitmap btmSpKey = null;
            try {
                btmSpKey = AppUtils.getContactPhoto(ArabcilApplication.getInstance(), number);
                return btmSpKey;
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result leaves the row's current image and caches nothing, so the next bind of
            // this number starts another load.
            if (result == null){
                return;
            }
            // put in cache
            bitmapCache.put(number, result);
            // only apply if the row still shows this number
            if (number.equals(imageView.getTag())) {
                // Even when the row now shows another number, the bitmap stays cached for the next
                // bind of this one.
                imageView.setImageBitmap(result);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
