/*
 * Binds a list of ContactBean entries to the call_log_list_item row layout, showing the name (or
 * the unknown string) and number, with Glide loading each avatar from the contact's URI. Rows are
 * reused through a view holder kept as the row's tag, and taps on the click container are
 * forwarded to the ListView's item-click listener with the position as id.
 */
package com.mobile.calleridarab.adapter2;

import android.content.ContentUris;
import android.content.Context;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.calleridarab.R;
import com.mobile.calleridarab.bean.ContactBean;
import com.mobile.calleridarab.util.FontUtils;

import java.util.List;

public class ContactLogAdapter extends BaseAdapter {

    private Context context;
    private List<ContactBean> contacts;
    private LayoutInflater inflater;
    private ListView listView;

    public ContactLogAdapter(Context context, List<ContactBean> contacts, ListView listView) {
        this.context = context;
        this.contacts = contacts;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    public int getCount() {
        return contacts.size();
    }

    public Object getItem(int id) {
        return contacts.get(id);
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
    ContactViewHolder holder;

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.call_log_list_item, null);
            holder = new ContactViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.photoView = (ImageView) convertView.findViewById(R.id.avatar);

            holder.nameView.setTypeface(FontUtils.getRobotoTypeface());
            holder.numberView.setTypeface(FontUtils.getRobotoTypeface());
            holder.container = (FrameLayout) convertView.findViewById(R.id.click_container);
            // Position at inflation time, read back by the listener below; the listener installed
            // after this block replaces it on every bind.
            holder.container.setTag(position);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = (Integer) v.getTag();
                    listView.performItemClick(listView,
                            position, getItemId(position));
                }
            });

            convertView.setTag(holder);


        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactBean contactInfo = contacts.get(position);
        String name = contactInfo.getName();
        // Null or empty names fall back to the localized unknown label.
        if (name == null || "".equals(name))
            name = context.getResources().getString(R.string.unknown);
        holder.photoView.setTag(contactInfo.getNumber());


        holder.nameView.setText(name);
        holder.numberView.setText(contactInfo.getNumber());

        // Requires an OnItemClickListener on the ListView; the final position captured for this
        // bind is passed along with its position-based id.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listView.getOnItemClickListener()
                        .onItemClick(listView, v, position, getItemId(position));
            }
        });


        // Appends getContactId to Contacts.CONTENT_URI and lets Glide load that contact's photo,
        // cropped to fill the view, with default_contact shown while loading; into() on a recycled
        // view replaces any request still pending for it.
        Glide.with(context)
                .load(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        contactInfo.getContactId()))
                .placeholder(R.drawable.default_contact).centerCrop()
                .into(holder.photoView);


        return convertView;
    }

    private static class ContactViewHolder {
        public TextView nameView;
        public TextView numberView;
        public ImageView photoView;
        public FrameLayout container;
    }
}
