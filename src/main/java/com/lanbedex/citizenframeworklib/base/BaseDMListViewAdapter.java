package com.lanbedex.citizenframeworklib.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the list view screens (BaseDMListViewFragment). Subclasses supply getView. The data
 * can be handed over from any thread: the list is replaced and the view notified on the main
 * thread.
 *
 * @param <DATA_OBJECT> The type of the rows
 */
public abstract class BaseDMListViewAdapter<DATA_OBJECT> extends BaseAdapter {

    private final Context context;
    private final List<DATA_OBJECT> items = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseDMListViewAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the rows with the given data; a null list empties the adapter. The change is
     * posted to the main looper, so work posted there after this call sees the new rows.
     */
    public void refreshData(List<DATA_OBJECT> data) {
        final List<DATA_OBJECT> newItems = data == null ? new ArrayList<>() : new ArrayList<>(data);
        mainHandler.post(() -> {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DATA_OBJECT getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
