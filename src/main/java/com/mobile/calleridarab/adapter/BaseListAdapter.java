/*
 * An abstract RecyclerView adapter base that keeps a growable, non-null item list and a
 * LayoutInflater built once from the given context. Subclasses supply the view types, holders and
 * binding.
 */
package com.mobile.calleridarab.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter{
    protected ArrayList<T>items = new ArrayList<>();
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
       inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Appends list to items, clearing them first when clear is true. A null list leaves items
     * unchanged. The adapter is not notified, so the caller must refresh the view.
     */
    public void updateItems(ArrayList<T>list, boolean clear){
        if(list != null){
            if(clear){
                items.clear();
            }
            items.addAll(list);
        }
    }

    public ArrayList<T> getItems(){
        return items;
    }
}
