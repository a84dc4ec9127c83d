package com.lanbedex.dm.framework.adapters.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a detail list that shows one item; {@link #bindData} is called for each item the row
 * shows, so per-item state is set there.
 */
public abstract class DetailItemViewHolder<ITEM> extends RecyclerView.ViewHolder {

    public DetailItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindData(ITEM data, int position);
}
