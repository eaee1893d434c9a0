/*
 * Binds a list of CallLogBean entries to call_log_list_item rows for a ListView, showing each
 * caller's name (or the unknown string), number and avatar. getView reuses rows through a view
 * holder stored as the row's tag, and forwards taps on the click container to the ListView's
 * item-click listener with the row position as id. Avatars come from the contacts Data table: a
 * ContactPhotoTask decodes the photo blob for the row's photo_id off the main thread and stores
 * the bitmap in photoCache under the phone number. The image view's tag, set to the number on each
 * bind, decides whether a finished task may still write into that view.
 */
package com.mobile.calleridarab.adapter2;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.calleridarab.R;
import com.mobile.calleridarab.bean.CallLogBean;
import com.mobile.calleridarab.util.FontUtils;

import java.util.HashMap;
import java.util.List;

public class CallLogAdapter extends BaseAdapter {

    private Context context;
    private List<CallLogBean> callLogs;
    private LayoutInflater inflater;
    private ListView listView;

    /**
     * Maps phone number to decoded Bitmap. It is written only in ContactPhotoTask.onPostExecute
     * and read in getView, and both run on the main thread.
     */
    public HashMap photoCache = new HashMap();

    /**
     * Loads one contact photo for a row: the query runs in doInBackground, and the result is
     * cached and shown in onPostExecute.
     */
    class ContactPhotoTask extends AsyncTask<Void, Void, Bitmap> {
        public Long photoId;
        public ImageView photoView;
        public Context context;
        public String number;


        public ContactPhotoTask(Context context, ImageView photoView, Long photoId, String number) {
            super();
            this.photoId = photoId;
            this.photoView = photoView;
            this.context = context;
            this.number = number;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap image = null;
            Cursor cursor = null;
            // Reads the single PHOTO column of the Data row whose id is photoId. Any exception,
            // including one from a null cursor, is swallowed and leaves image null, so the row
            // keeps the default avatar.
            try {
                cursor = this.context.getContentResolver().query(
                        ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId),
                        new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null,
                        null, null);

                // A missing row or a NULL blob also leaves image null.
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    byte[] data = cursor.getBlob(0);
                    image = BitmapFactory.decodeByteArray(data, 0, data.length, null);
                }
            } catch (Exception e) {
            }
            // Closed outside the try, so the cursor is released whether or not the query or
            // decoding threw.
            if (cursor != null)
                cursor.close();
            return image;
        }


        @Override
        protected void onPostExecute(Bitmap bm) {
            super.onPostExecute(bm);
            // Null means no photo was found or loading failed; nothing is cached, so the next bind
            // of this number starts another task.
            if (null == bm) {
                return;
            }
            // Cached even if the view has since been recycled, so the next bind of this number is
            // served straight from photoCache.
            photoCache.put(number, bm);

            // The view may now belong to another row; its tag holds the number of the row bound
            // last, so the bitmap is applied only if that is still this task's number.
            if (number.equals(this.photoView.getTag())) {
                this.photoView.setImageBitmap(bm);
            }

        }
    }

    public CallLogAdapter(Context context, List<CallLogBean> callLogs, ListView listView) {
        this.context = context;
        this.callLogs = callLogs;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    public int getCount() {
        return callLogs.size();
    }

    public Object getItem(int id) {
        return callLogs.get(id);
    }

    /**
     * Ids are just positions; the click handlers pass them as the id argument.
     */
    public long getItemId(int id) {
        return id;
    }

    /**
     * Holds the holder of the row currently being bound; it is reassigned on every getView call.
     */
    CallLogViewHolder holder;

    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.call_log_list_item, null);
            holder = new CallLogViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            // Setting typeface

            holder.nameView.setTypeface(FontUtils.getRobotoTypeface());
            holder.numberView.setTypeface(FontUtils.getRobotoTypeface());

            holder.photoView = (ImageView) convertView.findViewById(R.id.avatar);
            holder.container = (FrameLayout) convertView.findViewById(R.id.click_container);
            // Position at inflation time, read back by the listener below; the listener installed
            // later in getView replaces this one on every bind.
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
            holder = (CallLogViewHolder) convertView.getTag();
        }
        CallLogBean callerInfo = callLogs.get(position);
        String name = callerInfo.getName();
        // Null or empty names fall back to the localized unknown label.
        if (name == null || "".equals(name))
            name = context.getResources().getString(R.string.unknown);
        // Marks which number this view currently shows; ContactPhotoTask compares against it
        // before setting its bitmap.
        holder.photoView.setTag(callerInfo.getNumber());


        holder.nameView.setText(name);
        holder.numberView.setText(callerInfo.getNumber());

        // Reinstalled on each bind so the captured position matches the row's current item.
        // Requires an OnItemClickListener on the ListView, since getOnItemClickListener() is
        // called without a null check.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listView.getOnItemClickListener()
                        .onItemClick(listView, v, position, getItemId(position));
            }
        });

        // No photo when photo_id is null, empty or parses to 0 or less (e.g. "0" shows
        // default_contact); any other value must parse as a long.
        if (callerInfo.getPhoto_id() == null || callerInfo.getPhoto_id().equals("")
                || Long.parseLong(callerInfo.getPhoto_id()) <= 0) {
            holder.photoView.setImageResource(R.drawable.default_contact);
        } else {
            // A cache hit sets the bitmap at once. On a miss the default avatar shows until the
            // task, on AsyncTask's default executor, completes.
            if (photoCache.containsKey(callerInfo.getNumber())) {
                Bitmap bitmap = (Bitmap) photoCache.get(callerInfo.getNumber());
                holder.photoView.setImageBitmap(bitmap);

            } else {
                holder.photoView.setImageResource(R.drawable.default_contact);
                final ContactPhotoTask task = new ContactPhotoTask(context, holder.photoView,
                        Long.parseLong(callerInfo.getPhoto_id()), callerInfo.getNumber());
                task.execute();
            }
        }

        return convertView;
    }

    private static class CallLogViewHolder {

        public TextView nameView;
        public TextView numberView;
        public ImageView photoView;
        public FrameLayout container;
    }
}
