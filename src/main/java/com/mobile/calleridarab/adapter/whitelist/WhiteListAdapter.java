/*
 * Lists whitelisted numbers in a RecyclerView, each row with a delete button. A row shows the name
 * with the number below it, or the number alone when there is no name. Deleting drops the row from
 * items at once, then asks WhiteListManager to remove the stored number. Depending on the result,
 * it sends a local broadcast with the whitelist update action.
 */
package com.mobile.calleridarab.adapter.whitelist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.adapter.BaseListAdapter;
import com.mobile.calleridarab.androidmvc.module.nodisturb.whitelist.RemoveCallback;
import com.mobile.calleridarab.androidmvc.module.nodisturb.whitelist.WhiteListManager;
import com.mobile.calleridarab.bean.DisturbWhiteNumber;
import com.mobile.calleridarab.util.FontUtils;
import com.mobile.calleridarab.util.Logger;

public class WhiteListAdapter extends BaseListAdapter<DisturbWhiteNumber> {

    /**
     * Needed for LocalBroadcastManager when the delete result arrives.
     */
    private Context context;

    public WhiteListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhoneHolder(inflater.inflate(R.layout.r3_phone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PhoneHolder phoneHolder = (PhoneHolder) holder;
        if(phoneHolder == null){
            return;
        }
        final DisturbWhiteNumber item = items.get(position);
        String name = item.getName();
        final String number = item.getNumber();
        // The number is logged only when Logger.debug is on.
        if(Logger.debug){
            Logger.logError("wbb", "telphone: " + number);
        }

        // With a name, the number goes on the second line. Without one, the number takes the name
        // line and the second line is hidden.
        if (name != null && !"".equals(name)) {
            phoneHolder.nameText.setText(name);
            if (number != null) {
                phoneHolder.numberText.setText(number);
            }
            phoneHolder.numberText.setVisibility(View.VISIBLE);
        }else {
            if(number!=null){
                phoneHolder.nameText.setText(number);
                phoneHolder.numberText.setVisibility(View.GONE);
            }
        }

        // The click uses the position captured at bind time.
        phoneHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The row leaves the list and the screen before the stored removal reports
                    // back; a failed removal reloads the list, so the number shows again.
                    items.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the remaining rows so each delete listener captures its new
                    // position. Without this, a tap on a row below a removed one would remove the
                    // wrong entry or go past the end.
                    notifyItemRangeChanged(0, items.size() );
                    // Removal goes by the captured item's number, not by position, so the stored
                    // entry matches even after positions have moved.
                    WhiteListManager.removeWhiteNumber(item.getNumber(), new RemoveCallback() {
                        @Override
                        public void onResult(boolean success) {
                                // The update broadcast, which reloads the list, goes out when the
                                // removal failed or when one entry or none is left.
                                if(!success || items!=null && items.size()<=1){
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.mobile.calleridarab.WHITE_DATE_UPDATA"));
                                }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holds a row's views; the Roboto typeface is set once when the holder is created.
     */
    private class PhoneHolder extends RecyclerView.ViewHolder {


        private FrameLayout frame;
        private TextView nameText;
        private TextView numberText;
        private ImageView deleteButton;

        public PhoneHolder(View itemView) {
            super(itemView);
            Typeface type = FontUtils.getRobotoTypeface();

            frame = itemView.findViewById(R.id.phone_item_frame_id);
            nameText = itemView.findViewById(R.id.phone_name_id);
            numberText = itemView.findViewById(R.id.phone_calls_id);
            deleteButton = itemView.findViewById(R.id.phone_delete_id);
            nameText.setTypeface(type);
            numberText.setTypeface(type);
        }
    }

}
