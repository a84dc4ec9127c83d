package com.lanbedex.dm.framework.adapters;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows can be swiped away or dragged, driven by AdapterItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);

    boolean isRowSwipeable(int position);

    /**
     * @return the colour shown behind a row while it is swiped
     */
    int getDismissColorForPosition(int position);

    /**
     * @return the icon shown behind a row while it is swiped, or null for none
     */
    Bitmap getDismissIconForPosition(int position);

    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
