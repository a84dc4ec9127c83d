/*
 * Keeps its items in an ArrayList in the order given and added, and after each change makes the
 * matching notify call, so rows update individually where possible and fully when everything is
 * replaced or cleared. Lookups by item go through List.indexOf, so they rely on the items' equals
 * and find the first match.
 */
package com.lanbedex.dm.framework.adapters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A detail adapter that keeps its items in the order they are given and added.
 */
public abstract class UnSortedDetailAdapter<ITEM> extends BaseDetailAdapter<ITEM> {

    private final List<ITEM> items = new ArrayList<>();

    protected UnSortedDetailAdapter(List<ITEM> items) {
        if (items != null) {
            this.items.addAll(items);
        }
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
        // The old size is the position of the first new row, so it is taken before adding; e.g. 3
        // items plus 2 new ones reports rows 3 and 4 as inserted.
        int start = items.size();
        items.addAll(itemsToAdd);
        notifyItemRangeInserted(start, itemsToAdd.size());
    }

    @Override
    public void updateAll(Collection<ITEM> newItems) {
        items.clear();
        items.addAll(newItems);
        // No diff is worked out between the old and new items, so every row is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public boolean updateItem(final ITEM item) {
        int index = items.indexOf(item);
        // indexOf gives -1 for an item not in the list; it is then not added.
        if (index < 0) {
            return false;
        }
        // An equal item replaces the stored one, so the new instance with its newer data is what
        // the row shows.
        items.set(index, item);
        notifyItemChanged(index);
        return true;
    }

    @Override
    public void removeItem(final ITEM item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            // Goes through removeItemAt so removal and its notify stay together; an absent item is
            // ignored.
            removeItemAt(index);
        }
    }

    @Override
    public void removeItemAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void addItem(final ITEM item) {
        items.add(item);
        // The new item is last, so its row is size - 1 after adding.
        notifyItemInserted(items.size() - 1);
    }
}
