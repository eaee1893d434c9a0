/*
 * Shows a phone call history in a RecyclerView, with date headers, caller labels, avatars and
 * call-type styling, plus native ad rows. setCallLogs fills callLogs and callCounts, and
 * onBindViewHolder reads both by position. An entry whose isOnly_date flag is set becomes an ad
 * row, and binding it stores its holder in adViewHolder. loadAd then requests a native ad whose
 * callbacks fill or hide that holder's container, so an ad row must have been bound before the
 * callbacks run. Without one, the callback's exception is caught and the ad is dropped.
 */
package com.mobile.calleridarab.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.ads.VideoOptions;
import com.mobile.calleridarab.ArabcilApplication;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.ads.NativeAdViewBinder;
import com.mobile.calleridarab.androidmvc.controller.contact.ContactsPdtActivity;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter{
    /**
     * Set to true once an ad view has been placed in the container. This class never sets it back
     * to false.
     */
    public boolean adShown;
    private Context context;
    private List<CallLogBean> callLogs;
    /**
     * Maps an item's temp id to the number of calls that row stands for. setCallLogs replaces it,
     * and it may be null.
     */
    private HashMap<String, Integer> callCounts;
    private Typeface typeface;
    /**
     * The holder most recently bound for an ad row. Both ad callbacks write into its container.
     */
    private AdViewHolder adViewHolder;
    private LayoutInflater inflater;
    private AdLoader adLoader;
    /**
     * These four colors are resolved once by loadColors in the constructor and reused on every
     * bind.
     */
    private int colorHighlight;
    private int colorSecondary;
    private int colorDefault;
    private int colorSearch;

    /**
     * context must be assigned before loadColors runs, since loadColors resolves the colors
     * through it.
     */
    public CallLogAdapter(Context context) {
        callLogs = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.typeface = FontUtils.getRobotoTypeface();
        loadColors();
    }

    /**
     * Each call builds a new AdLoader on the application context and sends one request. On success
     * it inflates ad_native_history, fills it through NativeAdViewBinder and swaps it into the ad
     * container. On failure it hides the container. Exceptions inside either callback are caught
     * and printed.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(ArabcilApplication.getInstance(),
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                try {
                    if (adViewHolder.adContainer != null) {
                        adViewHolder.adContainer.setVisibility(View.VISIBLE);
                        // It is inflated with no parent, so it stays detached until addView
                        // attaches it to the container.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView)
                                View.inflate(ArabcilApplication.getInstance(), R.layout.ad_native_history, null);
                        NativeAdViewBinder.populateNonClickableAdView(unifiedNativeAd, adView);
                        // Earlier ad views are cleared first, so a later load replaces the shown
                        // ad instead of stacking below it.
                        adViewHolder.adContainer.removeAllViews();
                        adViewHolder.adContainer.addView(adView);
                        adShown = true;
                        if (Logger.debug) {
                            Logger.logError("dbg", "展示广告");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder().setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptionsBuilder.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    if (Logger.debug) {
                        Logger.logError("dbg", "calllog:onAdFailedToLoad:" + i);
                    }
                    if (adViewHolder.adContainer != null) {
                        adViewHolder.adContainer.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (Logger.debug) {
                    Logger.logError("dbg", "calllog:onAdLoaded");
                }
            }

            @Override
            public void l() {
                super.l();
            }
        });
        adLoader = builder.build();
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // The request carries an empty extras bundle keyed by the MediationNativeAdapter class.
        adRequestBuilder.addNetworkExtrasBundle(MediationNativeAdapter.class, new Bundle());
        AdRequest adRequest = adRequestBuilder.build();
        adLoader.loadAd(adRequest);
    }

    /**
     * highlight colors caller names, secondary colors the count, number and area of answered
     * calls, default colors missed or unknown calls, and search colors the found-online label.
     */
    private void loadColors() {
        colorHighlight = ContextCompat.getColor(context, R.color.history_name_color);
        colorSecondary = ContextCompat.getColor(context, R.color.history_secondary_color);
        colorDefault = ContextCompat.getColor(context, R.color.history_missed_color);
        colorSearch = ContextCompat.getColor(context, R.color.history_found_online_color);
    }

    /**
     * Ad rows are entries in callLogs, so they are counted here too.
     */
    @Override
    public int getItemCount() {
        return callLogs.size();
    }

    // 999: ad slot row, 1000: call log row
    @Override
    public int getItemViewType(int position) {
        // Any exception, such as a position out of range, falls back to a call row.
        try {
            if (callLogs == null) {
                return 1000;
            }
            if (callLogs.get(position).isOnly_date()) {
                return 999;
            } else {
                return 1000;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1000;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1000: {
                return new CallLogViewHolder(inflater.inflate(R.layout.history_call_row, parent, false));
            }

            case 999: {
                return new AdViewHolder(inflater.inflate(R.layout.history_ad_row, parent, false));
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The view type is recomputed from the position rather than read from the holder; both
        // come from the same list entry.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1000: {
                // The whole call row bind is wrapped in one try, so an exception stops binding
                // partway and leaves the remaining views as the recycled holder had them.
                try {
                    CallLogViewHolder bindHolder = (CallLogViewHolder) holder;
                    final CallLogBean item = callLogs.get(position);
                    String name = item.getName();
                    String number = item.getNumber();
                    String format_tel_number = item.getFormat_tel_number();
                    String cached_number = item.getCached_formatted_number();
                    String report_type = item.getType_label();
                    String report_count = item.getReport_count();
                    String searchName = item.getSearch_name();
                    // The first call row (at 0, or right after the ad row) always shows its date
                    // header. Every other row shows a header only when its date differs from the
                    // row above.
                    if (position == 0 || callLogs.get(position - 1).isOnly_date()) {
                        //第一行全部显示
                        bindHolder.dateLayout.setVisibility(View.VISIBLE);
                        bindHolder.dateText.setText(item.getDate());
                    } else {
                        // Example: three rows dated A, A, B show a header on rows one and three. A
                        // null earlier date throws, and the exception is caught by the outer try.
                        String beforeDate = callLogs.get(position - 1).getDate();
                        String currDate = item.getDate();
                        if (!beforeDate.equals(currDate)) {
                            bindHolder.dateLayout.setVisibility(View.VISIBLE);
                            bindHolder.dateText.setText(item.getDate());
                        } else {
                            bindHolder.dateLayout.setVisibility(View.GONE);
                        }
                    }
                    // numberText shows the item's website value, not the phone number.
                    bindHolder.numberText.setText(item.getWebsite());
                    // A null or empty area hides the view; any other area is shown with a trailing
                    // space.
                    if (item.getBelong_area() == null || item.getBelong_area().equals("")) {
                        bindHolder.areaText.setText("");
                        bindHolder.areaText.setVisibility(View.GONE);

                    } else {
                        bindHolder.areaText.setVisibility(View.VISIBLE);
                        bindHolder.areaText.setText(item.getBelong_area()+" ");

                    }
                    // With no complete report, an unnamed item that has a search name shows the
                    // found-online label in the search color; otherwise the label is hidden. With
                    // both report fields set, a non-contact shows its report type in the default
                    // color (e.g. type "spam" and count "3" show "spam"), and a contact hides the
                    // label.
                    if (report_type == null || "".equals(report_type)
                                                                      || report_count == null || "".equals(report_count)) {
                        if (name == null || "".equals(name)) {
                            if (searchName == null || "".equals(searchName)) {
                                bindHolder.labelText.setVisibility(View.GONE);
                                bindHolder.labelText.setTextColor(colorDefault);
                            } else {
                                bindHolder.labelText.setVisibility(View.VISIBLE);
                                bindHolder.labelText.setTextColor(colorSearch);
                                bindHolder.labelText.setText(context.getResources().getString(R.string.calllog_found_online));
                            }

                        } else {
                            bindHolder.labelText.setVisibility(View.GONE);
                        }
                    } else {
                        if (!item.isContact()) {
                            bindHolder.labelText.setVisibility(View.VISIBLE);
                            bindHolder.labelText.setTextColor(colorDefault);
                            bindHolder.labelText.setText(report_type);
                        } else {
                            bindHolder.labelText.setVisibility(View.GONE);
                        }

                    }
                    // Resetting the avatar first clears an image left over from the recycled row
                    // before Glide loads the new one.
                    bindHolder.avatar.setImageResource(R.mipmap.contact_avatar_default);
                    if (item.isCan_show_progress()) {
                        bindHolder.progress.setVisibility(View.VISIBLE);
                    } else {
                        bindHolder.progress.setVisibility(View.GONE);
                    }
                    // The avatar is tagged with the raw number of the row it now shows.
                    bindHolder.avatar.setTag(number);

                    // Contacts load their photo from the contacts content URI built from the raw
                    // contact id. Other items load their avatar value, and the placeholder becomes
                    // the reported drawable when both report fields are non-empty.
                    if (item.isContact()) {
                        Glide.
                                with(context).
                                load(ContentUris.withAppendedId(
                                        ContactsContract.Contacts.CONTENT_URI,
                                        item.getRaw_contact_id())).placeholder(R.mipmap.contact_avatar_default).centerCrop().
                                into(bindHolder.avatar);
                    } else {
                        int placeholder = R.mipmap.contact_avatar_default;
                        if (report_type != null && !"".equals(report_type)
                                                                          && report_count != null && !"".equals(report_count)) {
                            placeholder = R.drawable.contact_avatar_reported;
                            bindHolder.avatar.setImageResource(placeholder);
                        } else {
                            bindHolder.avatar.setImageResource(placeholder);
                        }
                        Glide.
                                with(context).
                                load(item.getAvatar()).placeholder(placeholder).centerCrop().
                                into(bindHolder.avatar);
                    }

                    if (!item.isHasWhasapp()) {
                        bindHolder.whatsAppIcon.setVisibility(View.GONE);
                    } else {
                        bindHolder.whatsAppIcon.setVisibility(View.VISIBLE);
                    }

                    // This runs after the label logic, so a WhatsApp call always hides the report
                    // or found-online label set above.
                    if (item.isWhatsAppCall()) {
                        bindHolder.whatsAppCallLabel.setVisibility(View.VISIBLE);
                        bindHolder.labelText.setVisibility(View.GONE);
                    } else {
                        bindHolder.whatsAppCallLabel.setVisibility(View.GONE);

                    }
                    // The name falls back in order: contact name, search name, cached formatted
                    // number, formatted number, raw number. A null or empty number or one of -1,
                    // -2, -3 shows a fixed string instead.
                    if (name != null && !"".equals(name)) {
                        bindHolder.nameText.setText(name);
                    } else {
                        if (searchName != null && !"".equals(searchName)) {
                            bindHolder.nameText.setText(searchName);
                        } else {
                            if (number == null || "".equals(number) || "-1".equals(number) || "-2".equals(number) || "-3".equals(number)) {
                                bindHolder.nameText.setText(context.getResources().getString(R.string.calllog_private_number));
                            } else {
                                // Example: with no name or search name, number "12345", an empty
                                // cached number and formatted "123-45", the row shows "123-45".
                                if (cached_number != null && !"".equals(cached_number)) {
                                    bindHolder.nameText.setText(cached_number);
                                } else {
                                    if (format_tel_number != null && !"".equals(format_tel_number)) {
                                        bindHolder.nameText.setText(format_tel_number);
                                    } else {
                                        bindHolder.nameText.setText(number);
                                    }

                                }
                            }


                        }

                    }

                    int type = item.getType();
                    // Incoming, outgoing and rejected calls use the highlight colors; missed calls,
                    // type 9 and any other type use the default color and icon. Only the default
                    // branches recolor the label, so in the highlight branches it keeps the color
                    // set above.
                    switch (type) {
                        case CallLog.Calls.INCOMING_TYPE:
                            bindHolder.typeIcon.setImageResource(R.mipmap.call_type_incoming);
                            bindHolder.nameText.setTextColor(colorHighlight);
                            bindHolder.countText.setTextColor(colorSecondary);
                            bindHolder.numberText.setTextColor(colorSecondary);
                            bindHolder.areaText.setTextColor(colorSecondary);
                            break;

                        case CallLog.Calls.OUTGOING_TYPE:
                            bindHolder.typeIcon.setImageResource(R.mipmap.call_type_outgoing);
                            bindHolder.nameText.setTextColor(colorHighlight);
                            bindHolder.countText.setTextColor(colorSecondary);
                            bindHolder.numberText.setTextColor(colorSecondary);
                            bindHolder.areaText.setTextColor(colorSecondary);
                            break;

                        case CallLog.Calls.MISSED_TYPE:
                            bindHolder.nameText.setTextColor(colorDefault);
                            bindHolder.countText.setTextColor(colorDefault);
                            bindHolder.labelText.setTextColor(colorDefault);
                            bindHolder.numberText.setTextColor(colorDefault);
                            bindHolder.typeIcon.setImageResource(R.mipmap.call_type_missed);
                            bindHolder.areaText.setTextColor(colorDefault);
                            break;

                        // Rejected calls reuse the incoming icon.
                        case CallLog.Calls.REJECTED_TYPE:
                            bindHolder.typeIcon.setImageResource(R.mipmap.call_type_incoming);
                            bindHolder.nameText.setTextColor(colorHighlight);
                            bindHolder.countText.setTextColor(colorSecondary);
                            bindHolder.numberText.setTextColor(colorSecondary);
                            bindHolder.areaText.setTextColor(colorSecondary);
                            break;

                        case 9:
                            bindHolder.nameText.setTextColor(colorDefault);
                            bindHolder.countText.setTextColor(colorDefault);
                            bindHolder.labelText.setTextColor(colorDefault);
                            bindHolder.numberText.setTextColor(colorDefault);
                            bindHolder.typeIcon.setImageResource(R.mipmap.call_type_missed);
                            bindHolder.areaText.setTextColor(colorDefault);
                            break;

                        default:
                            bindHolder.nameText.setTextColor(colorDefault);
                            bindHolder.countText.setTextColor(colorDefault);
                            bindHolder.labelText.setTextColor(colorDefault);
                            bindHolder.numberText.setTextColor(colorDefault);
                            bindHolder.typeIcon.setImageResource(R.mipmap.call_type_missed);
                            bindHolder.areaText.setTextColor(colorDefault);
                            break;
                    }
                    // When callCounts is null or empty, countText keeps whatever visibility it
                    // already had. Otherwise a missing count or a count of 1 hides it, and a count
                    // above 1 shows it in parentheses, so a count of 3 shows "(3)".
                    if (callCounts != null && callCounts.size() != 0) {
                        Integer count = callCounts.get(item.getTempId());
                        if (count != null) {
                            int i = count;
                            if (i == 1) {
                                bindHolder.countText.setVisibility(View.GONE);
                            } else if (i > 1) {
                                bindHolder.countText.setText("(" + i + ")");
                                bindHolder.countText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            bindHolder.countText.setVisibility(View.GONE);
                        }
                    }

                    // Opens ContactsPdtActivity with the whole item under the key
                    // "history_adapter"; putParcelable requires CallLogBean to be Parcelable. item
                    // is final so the listener captures this row's entry.
                    bindHolder.detailArea.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("history_adapter", item);
                            intent.putExtras(bundle);
                            intent.setClass(context, ContactsPdtActivity.class);
                            context.startActivity(intent);
                        }
                    });

                    // ACTION_CALL dials straight away rather than opening the dialer, and needs
                    // the call-phone permission. Any failure, such as a missing permission, shows
                    // the call-failed toast. FLAG_ACTIVITY_NEW_TASK lets the context start the
                    // call even when it is not an Activity.
                    bindHolder.callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Uri callUri = Uri.parse("tel:" + item.getNumber());
                                Intent callIntent = new Intent(Intent.ACTION_CALL, callUri);
                                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(callIntent);
                            } catch (Exception e) {
                                Toast.makeText(context,
                                        context.getResources().getString(R.string.calllog_call_failed),
                                        Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 999: {
                // Ad rows bind no data; the holder is only kept so the ad callbacks can reach its
                // container.
                adViewHolder = (AdViewHolder) holder;
                break;
            }
        }
    }

    /**
     * When isFilter is true the list is replaced; when it is false the list is appended.
     * callCounts is replaced in both cases, and list must be non-null because addAll throws on
     * null. The adapter is not notified, so the caller must refresh it.
     */
    public void setCallLogs(List<CallLogBean> list, boolean isFilter, HashMap<String, Integer> callCounts) {
        if (isFilter) {
            callLogs.clear();
        }
        callLogs.addAll(list);
        this.callCounts = callCounts;
    }

    /**
     * Each call starts a new ad request; earlier loaders are not cancelled here.
     */
    public void loadAd() {
        loadNativeAd();
    }

    /**
     * A non-static inner class, so it can apply the adapter's typeface. Views are looked up once
     * per inflated row, and the typeface is set on the date, name, label, area and number text
     * here rather than on every bind.
     */
    private class CallLogViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatar;
        private TextView numberText;
        private TextView nameText;
        private TextView countText;
        private TextView labelText;
        private TextView areaText;
        private ImageView whatsAppIcon;
        private ProgressWheel progress;
        private TextView dateText;
        private ImageView typeIcon;
        private ImageView callButton;
        private FrameLayout detailArea;
        private RelativeLayout contentLayout;
        private LinearLayout dateLayout;
        private TextView whatsAppCallLabel;

        CallLogViewHolder(View itemView) {
            super(itemView);
            detailArea = itemView.findViewById(R.id.detail_area);
            contentLayout = itemView.findViewById(R.id.content_layout);
            callButton = itemView.findViewById(R.id.call_button);
            avatar = itemView.findViewById(R.id.peopleImg);
            progress = itemView.findViewById(R.id.progress_wheel);
            nameText = itemView.findViewById(R.id.nameText);
            labelText = itemView.findViewById(R.id.label_text);
            areaText = itemView.findViewById(R.id.area_text);
            typeIcon = itemView.findViewById(R.id.result_sub_icon);
            whatsAppIcon = itemView.findViewById(R.id.whatsapp_icon);
            numberText = itemView.findViewById(R.id.number_text);
            countText = itemView.findViewById(R.id.count_text);
            dateLayout = itemView.findViewById(R.id.date_filter_layout);
            dateText = itemView.findViewById(R.id.date_filter_text);
            whatsAppCallLabel = itemView.findViewById(R.id.whatsapp_call_label);
            dateText.setTypeface(typeface);
            nameText.setTypeface(typeface);
            labelText.setTypeface(typeface);
            areaText.setTypeface(typeface);
            numberText.setTypeface(typeface);
        }
    }

    /**
     * Holds only the frame into which loadNativeAd inserts the native ad view.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout adContainer;

        AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.ad_container);
        }
    }
}
