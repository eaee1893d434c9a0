/*
 * Shows search results in a list and opens a detail screen for the tapped result. The list starts
 * empty; rows appear only after setData copies results in, and callers must then notify the list.
 * getView recycles rows through a holder in the row's tag. On each call it rebinds name, subtitle,
 * area, subtype, report count and avatar, resetting anything a recycled row could still show.
 * Avatars use the same tag-guarded scheme as the call log, but a contact with no device photo
 * falls back to the result's avatar URL. Each bind also copies the result into a CallLogBean,
 * which the row's click passes to ContactsPdtActivity.
 */
package com.mobile.calleridarab.adapter.calllog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.androidmvc.controller.contact.ContactsPdtActivity;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.bean.EZSearchResult;
import com.mobile.calleridarab.util.AppUtils;
import com.mobile.calleridarab.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultAdapter extends BaseAdapter {

    public Context context;
    /**
     * Created empty and refilled by setData; getView reads from it by position.
     */
    public List<EZSearchResult> results;
    /**
     * Shared by all getView calls. Each call reassigns it from a new or recycled row before using
     * it, so it only ever refers to the row being bound.
     */
    SearchHolder holder;

    public SearchResultAdapter(Context context, List<EZSearchResult> results) {
        this.context = context;
        this.results = new ArrayList<>();
    }

    /**
     * Row views, cached once per inflated row and kept in its tag.
     */
    public class SearchHolder {
        TextView subtitleText,
                nameText,
                areaText,
                reportCountText,
                headerText,
                subtypeText;
        ImageView avatarView;
        FrameLayout itemLayout;
    }

    /**
     * Loads the device photo for a contact number off the main thread, then shows it on the main
     * thread. When the device has no photo, Glide loads avatar instead, with the default avatar as
     * placeholder. The tag check drops results for a row that has since been rebound to another
     * number.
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
                    if(null != bitmap){
                        imageView.setImageBitmap(bitmap);
                    }else {
                        com.bumptech.glide.Glide.with(context).load(avatar).placeholder(R.drawable.dial_avatar_normal).centerCrop().into(imageView);
                    }
                }
            };
            // The pooled executor lets several rows' photo loads run in parallel rather than one
            // after another.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null list keeps the current results; a non-null one, even an empty one, replaces them with
     * a copy.
     */
    public void setData(List<EZSearchResult> results) {
        if (results != null) {
            this.results.clear();
            this.results.addAll(results);
        }
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positional ids, not tied to any result.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new SearchHolder();
            // Views are looked up and given the Roboto typeface only for a newly inflated row.
            convertView = View.inflate(context, R.layout.search_result_item_layout, null);
            holder.nameText = convertView.findViewById(R.id.result_item_name);
            holder.headerText = convertView.findViewById(R.id.result_item_header);
            holder.subtitleText = convertView.findViewById(R.id.result_item_number);
            holder.subtypeText = convertView.findViewById(R.id.result_item_subtype);
            holder.areaText = convertView.findViewById(R.id.result_item_area);
            holder.reportCountText = convertView.findViewById(R.id.result_item_report_count);
            holder.itemLayout = convertView.findViewById(R.id.result_item_layout);
            holder.headerText.setTypeface(FontUtils.getRobotoTypeface());
            holder.nameText.setTypeface(FontUtils.getRobotoTypeface());
            holder.subtitleText.setTypeface(FontUtils.getRobotoTypeface());
            holder.areaText.setTypeface(FontUtils.getRobotoTypeface());
            holder.reportCountText.setTypeface(FontUtils.getRobotoTypeface());
            holder.subtypeText.setTypeface(FontUtils.getRobotoTypeface());

            holder.avatarView = convertView.findViewById(R.id.result_item_avatar);
            convertView.setTag(holder);
        } else {
            holder = (SearchHolder) convertView.getTag();
        }
        // Hidden on every bind and shown again only if this result has a subtype or keyword, so a
        // recycled row doesn't keep the last result's subtype.
        holder.subtypeText.setVisibility(View.GONE);


        final EZSearchResult searchResult = results.get(position);
        String name = searchResult.getName(),
                telNumwithNational = searchResult.getFormattedNumber(),
                search_type = searchResult.getType(),
                type_label = searchResult.getTypeLabel(),
                oldNumber = searchResult.getNumber();
        boolean isSpam = searchResult.isSpam();
        String belongArea = searchResult.getBelongArea();
        String subtypeJson = searchResult.getSubtype();
        String keyword = searchResult.getKeyword();
        // Report count as text, used both for the label and for the "0" test below.
        String reportCount = String.valueOf(searchResult.getReportCount());
        if (reportCount == null || reportCount.equals("")) reportCount = "0";
        // The name line takes the name, else the type label, else the raw number.
        if (name != null && !"".equals(name)) {
            holder.nameText.setText(name);
        } else if (type_label != null && !"".equals(type_label)) {
            holder.nameText.setText(type_label);
        } else {
            holder.nameText.setText(oldNumber);
        }

        //subtitle
        if (telNumwithNational != null && !"".equals(telNumwithNational) && (search_type != null && !"".equals(search_type))) {
            holder.subtitleText.setText(telNumwithNational + " \u2022 " + search_type);
        }else if (telNumwithNational != null && !"".equals(telNumwithNational)) {
            holder.subtitleText.setText(telNumwithNational);
        } else if (search_type != null && !"".equals(search_type)) {
            holder.subtitleText.setText(oldNumber + " \u2022 " + search_type);
        } else {
            holder.subtitleText.setText(oldNumber);
        }

        // Hidden when empty, so a recycled row's area doesn't remain.
        if (belongArea != null && !"".equals(belongArea)) {//address
            holder.areaText.setVisibility(View.VISIBLE);
            holder.areaText.setText(belongArea);
        } else {
            holder.areaText.setVisibility(View.GONE);
        }


        //subtype
        try {
            // subtypeJson must be a JSON array of objects, and only the first object's "subtype"
            // string is shown: [{"subtype":"A"},{"subtype":"B"}] shows "A". An empty array shows
            // nothing, and the keyword is used only when subtypeJson is null or empty. Bad JSON or
            // a missing key throws before the view is made visible, so the subtype stays hidden.
            if (subtypeJson != null && !"".equals(subtypeJson)) {
                JSONArray jsonArray = new JSONArray(subtypeJson);
                if (jsonArray.length() > 0) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    String subtype = object.getString("subtype");
                    holder.subtypeText.setText(subtype);
                    holder.subtypeText.setVisibility(View.VISIBLE);
                }
            } else {
                if (keyword != null && !"".equals(keyword)) {
                    holder.subtypeText.setText(keyword);
                    holder.subtypeText.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A count of "5" becomes "5 " followed by the dial_reports string.
        if (reportCount != null && !"".equals(reportCount)) {
            holder.reportCountText.setText(reportCount + " " + context.getResources().getString(R.string.dial_reports));
        }

        // Only a count other than "0" is shown, in the report colour. "0" hides the line and
        // resets the colour for recycled rows.
        if (reportCount != null && !reportCount.equals("0")) {
            holder.reportCountText.setTextColor(context.getResources().getColor(R.color.search_report_count_color));
            holder.reportCountText.setVisibility(View.VISIBLE);
        } else {
            holder.reportCountText.setTextColor(context.getResources().getColor(R.color.search_sub_text_color_4_0));
            holder.reportCountText.setVisibility(View.GONE);
        }
        //avatar

        // The tag names the row's number for the photo load, and an image load still pending for
        // the row's previous result is cancelled.
        holder.avatarView.setTag(searchResult.getNumber());
        com.bumptech.glide.Glide.with(context).clear(holder.avatarView);
        // Contacts show the default avatar at once; loadAvatar then replaces it with the device
        // photo or the remote avatar.
        if (searchResult.isContact()){//系统联系人
            holder.avatarView.setImageResource(R.drawable.dial_avatar_normal);
            loadAvatar(searchResult.getNumber(), holder.avatarView, searchResult.getAvatar());
        }else{
            int errorRes = R.drawable.dial_avatar_normal;
            // Here the error drawable depends on a type label together with the spam flag, not on
            // the report count as in the call log rows. It also serves as Glide's placeholder
            // below.
            if (searchResult.getTypeLabel() != null && !"".equals(searchResult.getTypeLabel()) && isSpam) {
                errorRes = R.drawable.dial_avatar_error;
                holder.avatarView.setImageResource(R.drawable.dial_avatar_error);//占位
            } else {
                holder.avatarView.setImageResource(R.drawable.dial_avatar_normal);//占位
            }

            // With no avatar URL, the placeholder just set stays.
            if (searchResult.getAvatar() != null && !"".equals(searchResult.getAvatar())) {
                com.bumptech.glide.Glide.with(context)
                        .load(searchResult.getAvatar())
                        .placeholder(errorRes).centerCrop().into(holder.avatarView);

            }

        }


        //跳转至详情页
        //携带详情信息并跳转
        final CallLogBean entity = new CallLogBean();

        entity.setNumber(searchResult.getNumber());
        // Only a contact gets its name as the entry's name; search_name below receives the name
        // whether or not the result is a contact.
        if (searchResult.isContact()){//有联系人姓名，以本地姓名为准
            entity.setName(searchResult.getName());//name
        }
        entity.setType_label(searchResult.getTypeLabel());
        entity.setType_label_id(searchResult.getTypeId());
        // Stored as text; String.valueOf turns the count into, for example, "5".
        entity.setReport_count(String.valueOf(searchResult.getReportCount()));
        entity.setBelong_area(searchResult.getBelongArea());
        entity.setSearch_name(searchResult.getName());
        entity.setSearch_type(searchResult.getType());
        entity.setOld_tel_number(searchResult.getOldTelNumber());
        entity.setTel_number(searchResult.getTelNumber());
        entity.setFormat_tel_number(searchResult.getFormattedNumber());
        entity.setOperator(searchResult.getOperator());
        entity.setAddress(searchResult.getAddress());
        entity.setAvatar(searchResult.getAvatar());
        entity.setT_p(searchResult.getTP());
        entity.setComment_tags(searchResult.getCommentTags()); //tags
        entity.setCountry(searchResult.getCountry());
        entity.setContact(searchResult.isContact());
        entity.setKeyword(searchResult.getKeyword());//keyword
        // Replaced on every bind, so a recycled row opens the result it now shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The entry travels as a Parcelable under the "history_adapter" key, so
                // CallLogBean must be Parcelable.
                bundle.putParcelable("history_adapter", entity);
                intent.putExtras(bundle);
                intent.setClass(context, ContactsPdtActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // isn't an Activity, so this lets startActivity work with any context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
