package com.lanbedex.dm.framework.adapters;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import java.util.Collection;
import java.util.List;

/**
 * A detail adapter that keeps its items in a {@link SortedList}; subclasses give the order and the
 * identity of items in {@link #createSortedList()}.
 */
public abstract class SortedDetailAdapter<ITEM> extends BaseDetailAdapter<ITEM> {

    private final SortedList<ITEM> items;

    protected SortedDetailAdapter(List<ITEM> items) {
        this.items = createSortedList();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * Called once, from the constructor, to create the list that holds the items.
     */
    protected abstract SortedList<ITEM> createSortedList();

    /**
     * The sorted list that holds the items, for subclasses that change it in batches.
     */
    protected SortedList<ITEM> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ITEM getItem(int position) {
        return items.get(position);
    }

    @Override
    public int indexOf(final ITEM item) {
        return items.indexOf(item);
    }

    @Override
    public void addAllItems(List<ITEM> itemsToAdd) {
        items.addAll(itemsToAdd);
    }

    /**
     * Replaces the items with these, keeping the rows of items that stay.
     */
    @Override
    public void updateAll(Collection<ITEM> newItems) {
        items.replaceAll(newItems);
    }

    @Override
    public void clear() {
        items.clear();
    }

    @Override
    public boolean updateItem(final ITEM item) {
        int index = items.indexOf(item);
        if (index == SortedList.INVALID_POSITION) {
            return false;
        }
        items.updateItemAt(index, item);
        return true;
    }

    @Override
    public void removeItem(final ITEM item) {
        items.remove(item);
    }

    @Override
    public void removeItemAt(int position) {
        items.removeItemAt(position);
    }

    @Override
    public void addItem(final ITEM item) {
        items.add(item);
    }

    /**
     * Sorted list callback that tells the adapter of each change.
     */
    public abstract static class DMSortListCallback<T> extends SortedListAdapterCallback<T> {
        public DMSortListCallback(RecyclerView.Adapter adapter) {
            super(adapter);
        }
    }
}
