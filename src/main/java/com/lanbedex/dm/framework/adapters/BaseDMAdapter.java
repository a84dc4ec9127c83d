/*
 * Base for ListAdapter-backed lists of DetailItemViewHolder rows: ListAdapter holds the items and
 * diffs them with the given callback, each bind forwards the item and its position to the holder's
 * bindData, and getItemAt exposes items to GettableAdapter callers.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.networking.GettableAdapter;

public abstract class BaseDMAdapter<T> extends ListAdapter<T, DetailItemViewHolder<T>> implements GettableAdapter {

    private final LayoutInflater layoutInflater;
    private final Context context;

    public BaseDMAdapter(final Context context, final DiffUtil.ItemCallback<T> callback) {
        super(callback);
        this.context = context;
        // The inflater is created once from the constructor's context and shared with subclasses
        // through getLayoutInflater.
        this.layoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }
    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    @Override
    public void onBindViewHolder(@NonNull DetailItemViewHolder<T> viewHolder, int position) {
        viewHolder.bindData(getItem(position), position);
    }

    @Override
    public Object getItemAt(int position) {
        return getItem(position);
    }

    /**
     * Whether the adapter is empty or not.
     * @return True if the adapter is empty (i.e. the item count is 0) false otherwise.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the position itself as the id, so an id names a slot rather than an item.
        return position;
    }
}
