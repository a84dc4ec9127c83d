package com.lanbedex.dm.framework.collapsiblelist;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of the list in a {@link CollapsibleList}; the list compares submitted items with the
 * given diff callback.
 */
public abstract class CollapsibleListAdapter<ITEM, VIEW_HOLDER extends RecyclerView.ViewHolder>
        extends ListAdapter<ITEM, VIEW_HOLDER> {

    protected CollapsibleListAdapter(@NonNull DiffUtil.ItemCallback<ITEM> diffCallback) {
        super(diffCallback);
    }
}
