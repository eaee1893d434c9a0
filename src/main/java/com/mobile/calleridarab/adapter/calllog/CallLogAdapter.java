/*
 * Binds call log entries to list rows, choosing for each row a name line, a number line, an area
 * line, a first-row header and an avatar. setData copies entries into the adapter's own list but
 * doesn't notify the list, so callers must call notifyDataSetChanged afterwards. getView recycles
 * rows through a holder kept in the row's tag and rebinds every view on each call, since a
 * recycled row still shows its previous entry. Contact avatars come from the device on a pooled
 * AsyncTask, other avatars come from a URL through Glide, and the avatar view's tag guards against
 * late photo results. A row tap hands the entry's number to the optional listener.
 */
package com.mobile.calleridarab.adapter.calllog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and as the Glide request scope for avatar loads.
     */
    public Context context;
    /**
     * Created empty and never replaced, so getCount and getView never see null; only its contents
     * change.
     */
    private List<CallLogBean> callLogs;

    public CallLogAdapter(Context context) {
        this.context = context;
        this.callLogs = new ArrayList<>();
    }

    /**
     * Fetches the device contact photo for number on a background thread, then applies it on the
     * main thread in onPostExecute. Any exception while creating or starting the task is printed,
     * and the placeholder that getView set stays.
     */
    private void loadAvatar(final String number, final ImageView imageView, final String avatar){
        try {
            AsyncTask<Void, Void, Bitmap> task = new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    return AppUtils.getContactPhoto(ArabcilApplication.getInstance(), number);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);

                    // The row may show another number by now.
                    if (!number.equals(imageView.getTag())) {
                        return;
                    }
                    // When the device has no photo for the number, the default avatar drawable is
                    // shown.
                    if(null != bitmap){
                        imageView.setImageBitmap(bitmap);
                    }else {
                        imageView.setImageResource(R.drawable.dial_avatar_normal);
                    }
                }
            };
            // The thread pool lets photo loads for several rows run at once instead of queuing on
            // AsyncTask's default serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null list is ignored and the current entries stay; an empty list clears them. Entries are
     * copied, so later changes to the caller's list don't reach the adapter.
     */
    public void setData(List<CallLogBean> logs) {
        if (logs != null) {
            this.callLogs.clear();
            this.callLogs.addAll(logs);
        }
    }

    /**
     * May stay null; the row click checks it before calling.
     */
    private OnNumberClickListener listener;

    public void setOnNumberClickListener(OnNumberClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return callLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return callLogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id doesn't follow its entry when setData reorders the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CallLogHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_call_log_layout, null);

            // Views are looked up and given the Roboto typeface only when a row is first inflated;
            // recycled rows reuse the holder from the tag.
            holder = new CallLogHolder();
            holder.nameText = convertView.findViewById(R.id.call_log_item_name_text);
            holder.headerText = convertView.findViewById(R.id.call_log_item_header);
            holder.numberText = convertView.findViewById(R.id.call_log_item_number);
            holder.areaText = convertView.findViewById(R.id.call_log_item_area);
            holder.numberText.setVisibility(View.VISIBLE);
            holder.nameText.setTypeface(FontUtils.getRobotoTypeface());
            holder.headerText.setTypeface(FontUtils.getRobotoTypeface());
            holder.numberText.setTypeface(FontUtils.getRobotoTypeface());
            holder.avatarView = convertView.findViewById(R.id.call_log_item_avatar);
            holder.itemLayout = convertView.findViewById(R.id.call_log_item_layout);
            holder.container = convertView.findViewById(R.id.call_log_item_container);
            convertView.setTag(holder);
        } else {
            holder = (CallLogHolder) convertView.getTag();
        }
        // Any exception while binding is printed, and the row is returned with whatever was bound
        // before the failure.
        try {
            //只在首行显示头部行
            if (position == 0) {
                holder.headerText.setVisibility(View.VISIBLE);
                if (callLogs != null && callLogs.size() > 0) {
                    int size = callLogs.size();
                }
            } else {
                holder.headerText.setVisibility(View.GONE);
                if (callLogs != null && callLogs.size() > 0) {
                    int size = callLogs.size();
                }
            }

            final CallLogBean bean = callLogs.get(position);
            final String searchType = bean.getSearch_type();
            // Number line: number "123" with search type "X" gives "123 • X"; a null or empty type
            // shows the number alone.
            if (searchType != null && !"".equals(searchType)) {
                holder.numberText.setText(bean.getNumber() + " \u2022 " + searchType);
            } else {
                holder.numberText.setText(bean.getNumber());
            }

            // The name line takes the first non-empty value of contact name, search name and type
            // label. When all are empty, the number (with its type, as above) moves into the name
            // line and the number line is hidden so the number isn't shown twice.
            if (bean.getName() != null && !"".equals(bean.getName())) {//系统联系人
                holder.nameText.setText(bean.getName());
                holder.numberText.setVisibility(View.VISIBLE);
            } else if (bean.getSearch_name() != null && !"".equals(bean.getSearch_name())) {
                holder.nameText.setText(bean.getSearch_name());
                holder.numberText.setVisibility(View.VISIBLE);
            } else if (bean.getType_label() != null && !"".equals(bean.getType_label())) {
                holder.nameText.setText(bean.getType_label());
                holder.numberText.setVisibility(View.VISIBLE);
            } else {
                if (searchType != null && !"".equals(searchType)) {
                    holder.nameText.setText(bean.getNumber() + " \u2022 " + searchType);
                } else {
                    holder.nameText.setText(bean.getNumber());
                }
                holder.numberText.setVisibility(View.GONE);
            }

            // The area line is hidden whenever the entry has none, which clears what a recycled
            // row showed.
            if (bean.getBelong_area() != null && !"".equals(bean.getBelong_area())) {
                holder.areaText.setVisibility(View.VISIBLE);
                holder.areaText.setText(bean.getBelong_area());
            } else {
                holder.areaText.setVisibility(View.GONE);
            }

            // Contacts get a placeholder, then the device photo. Others get a placeholder first,
            // then the remote avatar if one is set. The tag names the row's number for the photo
            // load, and an image load still pending for the row's previous entry is cancelled.
            holder.avatarView.setTag(bean.getNumber());
            com.bumptech.glide.Glide.with(context).clear(holder.avatarView);
            // A contact's row shows the default avatar at once, so the previous entry's picture
            // doesn't linger while the device photo loads.
            if (bean.isContact()) {//系统联系人
                holder.avatarView.setImageResource(R.drawable.dial_avatar_normal);
                loadAvatar(bean.getNumber(), holder.avatarView, bean.getAvatar());
            } else {
                int errorRes = R.drawable.dial_avatar_normal;
                // Report count is a string, so only the exact text "0" counts as no reports. A
                // label with count "3" picks the error drawable; the same label with count "0"
                // keeps the normal one.
                if (bean.getType_label() != null && !"".equals(bean.getType_label()) && !"0".equals(bean.getReport_count())) {
                    errorRes = R.drawable.dial_avatar_error;
                    holder.avatarView.setImageResource(R.drawable.dial_avatar_error);//占位
                } else {
                    holder.avatarView.setImageResource(R.drawable.dial_avatar_normal);//占位
                }

                // Without an avatar URL the placeholder set above stays. With one, Glide shows
                // errorRes as its placeholder until the image arrives.
                if (bean.getAvatar() != null && !"".equals(bean.getAvatar())) {
                    com.bumptech.glide.Glide.with(context)
                            .load(bean.getAvatar())
                            .placeholder(errorRes).centerCrop().into(holder.avatarView);

                }

            }


            // The listener is replaced on every bind, so the click reports this bind's entry
            // rather than the one the recycled row held before.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNumberClick(bean.getNumber());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Row views, cached once per inflated row and stored in its tag.
     */
    private class CallLogHolder {
        public TextView headerText;
        public TextView nameText;
        public TextView numberText;
        public TextView areaText;
        public ImageView avatarView;
        public FrameLayout itemLayout;
        public LinearLayout container;
    }

    /**
     * Receives the number of the tapped call log entry.
     */
    public interface OnNumberClickListener {
        void onNumberClick(String number);
    }
}
