/*
 * Binds search results to a ListView in a call-log layout and a contact layout. Numbers are
 * highlighted with SpanUtil.highlightMatches against a keyword given to updateData, instead of
 * with per-row match info. updateData replaces the list, the divider position and the keyword,
 * then triggers a redraw. getView picks the layout by view type, reuses or creates the holder kept
 * in the view's tag, and fills in the row. Call-log rows carry call-type icons, a repeat count
 * from the tempId map, a search-type label and the number; contact rows carry a name and number. A
 * click on a row is passed to the ListView's item click listener.
 */
package com.mobile.calleridarab.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.SpanUtil;
import com.mobile.calleridarab.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search-result variant. Here call-log rows are view type 0 and contact rows are type 1, the
 * reverse of DialerSearchAdapter. Numbers are highlighted against searchKeyword.
 */
public class SearchResultAdapter extends BaseAdapter {
    /**
     * Rows to show; updateData replaces a null list with an empty one.
     */
    private List<CallLogBean> callLogs;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Used only to forward row clicks to its item click listener.
     */
    private ListView listView;
    /**
     * Repeat counts by tempId. The constructor swaps in the caller's map, so the adapter reads
     * whatever the caller has put there by the time a row is bound.
     */
    private HashMap<String, Integer> tempIdCounts = new HashMap<String, Integer>();
    /**
     * Call-log row that shows the header when a divider is set; 0 means the header sits on row 0
     * only.
     */
    private int dividerPosition = 0;

    /**
     * Null until the first updateData. While it is null or empty, numbers are shown without
     * highlighting.
     */
    private String searchKeyword;

    /**
     * Set in getView's holder step and read in its binding step during the same call.
     */
    NormalViewHolder normalHolder;
    ContactViewHolder contactHolder;


    /**
     * Stores the list, the count map and the ListView by reference. No keyword is set here, so
     * rows bound before updateData show plain numbers. getCount reads the list's size directly, so
     * the list must be non-null until updateData runs.
     */
    public SearchResultAdapter(Context context, List<CallLogBean> callLogs, HashMap<String, Integer> tempIdCounts, ListView listView) {
        this.context=context;
        this.callLogs=callLogs;
        this.inflater=LayoutInflater.from(context);
        this.listView=listView;
        this.tempIdCounts=tempIdCounts;
    }
    //刷新数据
    public void updateData(List<CallLogBean> callLogs,int dividerPosition,String searchKeyword){
        if (callLogs==null){
            this.callLogs=new ArrayList<CallLogBean>();
        }else {
            this.callLogs=callLogs;
        }
        this.dividerPosition=dividerPosition;
        this.searchKeyword=searchKeyword;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return callLogs.size();
    }

    @Override
    public Object getItem(int position) {
        return callLogs.get(position);	}

    @Override
    public long getItemId(int position) {
        // The position doubles as the id passed to the click listener.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        CallLogBean bean = null;
        try {
            bean = callLogs.get(position);
            if (bean.isContact()){
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        int type = getItemViewType(position);
        // Without a recycled view, the layout for the type is inflated and its children are looked
        // up once. The holder is then stored as the view's tag for reuse.
        if (view==null) {
            switch (type) {
                case 0:
                    view=inflater.inflate(R.layout.list_calllog_item, null);
                    normalHolder=new NormalViewHolder();
                    normalHolder.callTypeIcon=(ImageView)view.findViewById(R.id.call_type_icon);
                    normalHolder.countIconOne=(ImageView)view.findViewById(R.id.call_count_icon_one);
                    normalHolder.countIconTwo=(ImageView)view.findViewById(R.id.call_count_icon_two);
                    normalHolder.countIconOne.setVisibility(View.GONE);
                    normalHolder.countIconTwo.setVisibility(View.GONE);

                    normalHolder.numberView=(TextView)view.findViewById(R.id.contact_name);
                    normalHolder.headerView=(TextView)view.findViewById(R.id.header);
                    normalHolder.sortLetterView=(TextView)view.findViewById(R.id.sort_letter);
                    normalHolder.countView=(TextView)view.findViewById(R.id.count);
                    normalHolder.searchTypeView=(TextView)view.findViewById(R.id.seacrh_type);
                    //隐藏搜索类型
                    normalHolder.searchTypeView.setVisibility(View.GONE);
                    //隐藏次数
                    normalHolder.countView.setText("");
                    normalHolder.countView.setVisibility(View.GONE);


                    normalHolder.itemContainer=(FrameLayout)view.findViewById(R.id.item_container);
                    normalHolder.itemLayout=(LinearLayout)view.findViewById(R.id.item_layout);


                    // 设置字体
                    normalHolder.numberView.setTypeface(FontUtils.getRobotoTypeface());
                    normalHolder.headerView.setTypeface(FontUtils.getRobotoTypeface());
                    normalHolder.countView.setTypeface(FontUtils.getRobotoTypeface());
                    normalHolder.sortLetterView.setTypeface(FontUtils.getRobotoTypeface());
                    normalHolder.searchTypeView.setTypeface(FontUtils.getRobotoTypeface());
                    view.setTag(normalHolder);
                    break;
                case 1:
                    view=inflater.inflate(R.layout.list_contact_item, null);
                    contactHolder=new ContactViewHolder();
                    contactHolder.nameView=(TextView)view.findViewById(R.id.contact_name);
                    contactHolder.numberView=(TextView)view.findViewById(R.id.contact_number);
                    contactHolder.headerView=(TextView)view.findViewById(R.id.header);
                    contactHolder.itemContainer=(FrameLayout)view.findViewById(R.id.item_container);

                    contactHolder.itemLayout=(LinearLayout)view.findViewById(R.id.item_layout);
                    // 设置字体
                    contactHolder.nameView.setTypeface(FontUtils.getRobotoTypeface());
                    contactHolder.numberView.setTypeface(FontUtils.getRobotoTypeface());
                    contactHolder.headerView.setTypeface(FontUtils.getRobotoTypeface());
                    view.setTag(contactHolder);
                    break;
                default:
                    break;
            }
        }else {
            switch (type) {
                case 0:
                    // This cast has no instanceof check, unlike DialerSearchAdapter. The tag must be
                    // a holder of the matching type.
                    normalHolder=(NormalViewHolder)view.getTag();
                    break;
                case 1:
                    contactHolder=(ContactViewHolder)view.getTag();
                    break;
                default:
                    break;
            }
        }
        // Binding runs only when the list has rows; otherwise the view is returned as inflated or
        // recycled.
        if (callLogs!=null && callLogs.size()>0) {
            if (type==1) {

                CallLogBean callLogBean = callLogs.get(position);
                //第一个索引
                if (position==0) {

                    contactHolder.headerView.setVisibility(View.VISIBLE);
                } else {

                    contactHolder.headerView.setVisibility(View.GONE);
                }
                // With a non-empty keyword, the number goes through SpanUtil.highlightMatches. Both
                // texts are cleared first, so an empty number or name shows nothing on a recycled
                // row.
                contactHolder.numberView.setText("");
                contactHolder.nameView.setText("");
                if (callLogBean.getNumber() != null && !"".equals(callLogBean.getNumber())) {
                    if (searchKeyword != null && !"".equals(searchKeyword)) {
                        // The keyword is matched against the number only.
                        SpannableString text = SpanUtil.highlightMatches(context,callLogBean.getNumber(), searchKeyword);
                        contactHolder.numberView.setText(text);
                    } else {
                        contactHolder.numberView.setText(callLogBean.getNumber());
                    }
                }


                // The name is shown as plain text with no highlighting.
                if (callLogBean.getName() != null && !"".equals(callLogBean.getName())) {
                    contactHolder.nameView.setText(callLogBean.getName());
                }

                // A fresh listener on each bind keeps the reported position in step with the row
                // that a recycled view now shows.
                contactHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.getOnItemClickListener().onItemClick(listView, v, position, getItemId(position));
                    }
                });
            }
            else{

                CallLogBean callLog = callLogs.get(position);
                //第一个索引
                if (dividerPosition!=0) {
                    if (position==dividerPosition) {
                        normalHolder.headerView.setVisibility(View.VISIBLE);
                        if (callLogs!=null) {
                            int count = callLogs.size() - dividerPosition;
                            //a段搜索结果条目 数量
                        }
                    }else {
                        normalHolder.headerView.setVisibility(View.GONE);
                        if (callLogs!=null) {
                            if (callLogs.size()>0){
                                int count = callLogs.size() - 1;
                                //b段搜索条目数量
                            }
                        }
                    }
                } else {
                    if (position==0) {
                        normalHolder.headerView.setVisibility(View.VISIBLE);
                    }else {
                        normalHolder.headerView.setVisibility(View.GONE);
                        if (callLogs!=null){
                            if (callLogs.size()>0){
                                int count = callLogs.size() - 1;
                                //b段搜索条目数量
                            }
                        }
                    }
                }


                // Only incoming and outgoing calls have their own drawable. Missed, rejected, 9
                // and any other value all use ic_missed, and the two count icons mirror the main
                // icon.
                int callType = callLog.getType();
                switch (callType) {
                    case CallLog.Calls.INCOMING_TYPE:
                        normalHolder.callTypeIcon.setBackgroundResource(R.drawable.ic_incoming);
                        normalHolder.countIconOne.setBackgroundResource(R.drawable.ic_incoming);
                        normalHolder.countIconTwo.setBackgroundResource(R.drawable.ic_incoming);
                        break;

                    case CallLog.Calls.OUTGOING_TYPE:
                        normalHolder.callTypeIcon.setBackgroundResource(R.drawable.ic_outgoing);
                        normalHolder.countIconOne.setBackgroundResource(R.drawable.ic_outgoing);
                        normalHolder.countIconTwo.setBackgroundResource(R.drawable.ic_outgoing);
                        break;

                    case CallLog.Calls.MISSED_TYPE:
                        normalHolder.callTypeIcon.setBackgroundResource(R.drawable.ic_missed);
                        normalHolder.countIconOne.setBackgroundResource(R.drawable.ic_missed);
                        normalHolder.countIconTwo.setBackgroundResource(R.drawable.ic_missed);
                        break;

                    case CallLog.Calls.REJECTED_TYPE:
                        normalHolder.callTypeIcon.setBackgroundResource(R.drawable.ic_missed);
                        normalHolder.countIconOne.setBackgroundResource(R.drawable.ic_missed);
                        normalHolder.countIconTwo.setBackgroundResource(R.drawable.ic_missed);

                        break;
                    case 9:
                        normalHolder.callTypeIcon.setBackgroundResource(R.drawable.ic_missed);
                        normalHolder.countIconOne.setBackgroundResource(R.drawable.ic_missed);
                        normalHolder.countIconTwo.setBackgroundResource(R.drawable.ic_missed);
                        break;
                    default:
                        normalHolder.callTypeIcon.setBackgroundResource(R.drawable.ic_missed);
                        normalHolder.countIconOne.setBackgroundResource(R.drawable.ic_missed);
                        normalHolder.countIconTwo.setBackgroundResource(R.drawable.ic_missed);
                        break;
                }
                // Count 1 shows no extra icons, 2 shows one, 3 shows two, and above 3 shows two
                // plus the text. Example: 4 gives "(4) ". A missing entry hides them all, as they
                // are hidden first.
                normalHolder.countIconOne.setVisibility(View.GONE);
                normalHolder.countIconTwo.setVisibility(View.GONE);
                normalHolder.countView.setText("");
                normalHolder.countView.setVisibility(View.GONE);
                // A null or empty map, or a count of 0 or below, leaves all three hidden as set
                // just above.
                if (tempIdCounts != null && tempIdCounts.size()!=0) {
                    Integer iCount = tempIdCounts.get(callLog.getTempId());
                    if (iCount != null) {
                        int count = iCount;
                        if (count ==1) {
                            normalHolder.countIconOne.setVisibility(View.GONE);
                            normalHolder.countIconTwo.setVisibility(View.GONE);
                            normalHolder.countView.setText("");
                            normalHolder.countView.setVisibility(View.GONE);
                        }else if (count==2) {
                            normalHolder.countIconOne.setVisibility(View.VISIBLE);
                            normalHolder.countIconTwo.setVisibility(View.GONE);
                            normalHolder.countView.setText("");
                            normalHolder.countView.setVisibility(View.GONE);
                        } else if (count==3) {
                            normalHolder.countIconOne.setVisibility(View.VISIBLE);
                            normalHolder.countIconTwo.setVisibility(View.VISIBLE);
                            normalHolder.countView.setText("");
                            normalHolder.countView.setVisibility(View.GONE);
                        } else if (count>3) {
                            normalHolder.countIconOne.setVisibility(View.VISIBLE);
                            normalHolder.countIconTwo.setVisibility(View.VISIBLE);
                            normalHolder.countView.setText("("+count+") ");
                            normalHolder.countView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Only "Mobile" and "Fixed line" get a label, with text from
                // AppUtils.getSearchTypeText. Anything else, including null, clears and hides the
                // label so a recycled row shows none.
                if (callLog.getSearch_type() != null && ("Mobile".equals(callLog.getSearch_type())
                        || "Fixed line".equals(callLog.getSearch_type()))) {
                    normalHolder.searchTypeView.setText(AppUtils.getSearchTypeText(context,callLog.getSearch_type()));
                    normalHolder.searchTypeView.setVisibility(View.VISIBLE);
                } else {
                    // 不是 Mobile 或 Fixed line 则不显示搜索类型
                    normalHolder.searchTypeView.setText("");
                    normalHolder.searchTypeView.setVisibility(View.GONE);
                }
                // Set on every call-log row; TextView shows a null text as empty.
                normalHolder.sortLetterView.setText(callLog.getSortLetters());
                // An empty number, or one equal to "-1", "-2" or "-3", shows the R.string.spam
                // text. Any other number is highlighted when the keyword is non-empty and shown
                // plain otherwise.
                if (!"".equals(callLog.getNumber()) && !"-1".equals(callLog.getNumber())
                        && !"-2".equals(callLog.getNumber())
                        && !"-3".equals(callLog.getNumber())) {
                    // Whether the number is highlighted depends only on the keyword, not on
                    // anything stored in the row.
                    if (searchKeyword != null && !"".equals(searchKeyword)) {
                        SpannableString text = SpanUtil.highlightMatches(context,callLog.getNumber(), searchKeyword);
                        normalHolder.numberView.setText(text);
                    } else {
                        normalHolder.numberView.setText(callLog.getNumber());
                    }
                } else {
                    normalHolder.numberView.setText(context.getResources().getString(R.string.spam));
                }

                // Forwards the click to the ListView's OnItemClickListener with this row's
                // position and id.
                normalHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.getOnItemClickListener().onItemClick(listView, v, position, getItemId(position));
                    }
                });
            }

        }
        return view;
    }

    /**
     * Call-log row children from list_calllog_item, kept as the view's tag.
     */
    private static class NormalViewHolder {
        LinearLayout itemLayout;
        FrameLayout itemContainer;
        ImageView callTypeIcon;
        TextView numberView,headerView,sortLetterView,countView,searchTypeView;
        ImageView countIconOne,countIconTwo;
    }

    /**
     * Contact row children from list_contact_item, kept as the view's tag.
     */
    private static class ContactViewHolder {
        LinearLayout itemLayout;
        FrameLayout itemContainer;
        TextView nameView,numberView,headerView;
    }
}
