/*
 * Base for RecyclerView adapters of DetailItemViewHolder rows that keeps a single selected
 * position, a click listener and a shared ClickChecker, and answers swipe callbacks with defaults.
 * Subclasses supply storage through getItem, indexOf and the abstract add, update and remove
 * methods. onBindViewHolder binds each item and marks its view selected, and a swipe dismissal
 * calls removeItemAt.
 */
package com.lanbedex.dm.framework.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.core.ui.ClickChecker;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.networking.GettableAdapter;

import java.util.Collection;
import java.util.List;

public abstract class BaseDetailAdapter<ITEM> extends RecyclerView.Adapter<DetailItemViewHolder<ITEM>>
        implements ItemTouchHelperAdapter, GettableAdapter {

    private OnItemClickListener<ITEM> onItemClickListener;
    private final ClickChecker clickChecker = new ClickChecker();
    /**
     * -1 means nothing is selected; it equals RecyclerView.NO_POSITION.
     */
    private int selectedPosition = -1;
    /**
     * Holds the selection replaced by the last setSelectedPosition call, unless overwritten
     * through setPreviousSelectedPosition.
     */
    private int previousSelectedPosition = -1;


    @Override
    public Object getItemAt(int position) {
        return getItem(position);
    }

    @Override
    public void onBindViewHolder(final DetailItemViewHolder<ITEM> viewHolder, int position) {
        ITEM item = getItem(position);
        viewHolder.bindData(item, position);
        // Setting the view's selected state lets state-list drawables show the highlight.
        viewHolder.itemView.setSelected(isItemSelected(item, position));
    }

    /**
     * Selection is by position here; subclasses may override this to decide by the item instead.
     */
    protected boolean isItemSelected(final ITEM item, final int position) {
        return getSelectedPosition() == position;
    }

    /**
     * Get the selected position, or {@link RecyclerView#NO_POSITION} if none selected
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Set the selected position and update both previous and current items
     * @param selectedPosition the new selected position
     */
    public void setSelectedPosition(int selectedPosition) {
        previousSelectedPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // Both rows are notified so the old highlight clears and the new one draws: moving from 2
        // to 5 rebinds rows 2 and 5.
        notifyItemChanged(previousSelectedPosition);
        notifyItemChanged(this.selectedPosition);
    }

    public int getPreviousSelectedPosition() {
        return previousSelectedPosition;
    }

    /**
     * Set the previous selected position (does not automatically update the item)
     * @param previousSelectedPosition the position to update.
     */
    public void setPreviousSelectedPosition(int previousSelectedPosition) {
        this.previousSelectedPosition = previousSelectedPosition;
    }

    public ITEM getSelectedItem() {
        // With no selection this returns null without calling getItem.
        return selectedPosition == -1 ? null : getItem(selectedPosition);
    }

    public abstract void addAllItems(List<ITEM> itemsToAdd);
    public abstract void updateAll(Collection<ITEM> items);
    public abstract void clear();
    public abstract boolean updateItem(final ITEM item);
    public abstract void removeItem(final ITEM item);
    public abstract void removeItemAt(int position);
    public abstract void addItem(final ITEM item);
    @Override
    public void onItemDismiss(final int position) {
        // A swipe dismissal removes the row through the subclass's removeItemAt.
        removeItemAt(position);
    }

    @Override
    public void onItemMove(final int fromPosition, final int toPosition) {
        // do nothing
    }

    @Override
    public boolean isRowSwipeable(int position) {
        // By default every row can be swiped, shows a red dismiss colour and has no icon.
        return true;
    }

    @Override
    public int getDismissColorForPosition(int position) {
        return Color.RED;
    }

    @Override
    public Bitmap getDismissIconForPosition(final int position) {
        return null;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Do nothing
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Do nothing
    }

    public abstract ITEM getItem(int position);

    public abstract int indexOf(final ITEM item);

    /**
     * Whether the adapter is empty or not.
     *
     * @return True if the adapter is empty (i.e. the item count is 0) false
     * otherwise.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public OnItemClickListener<ITEM> getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener (final OnItemClickListener<ITEM> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected boolean canClickCheck() {
        // There is one ClickChecker per adapter, so all of its rows share the same click gate.
        return clickChecker.canClickCheck();
    }

    public interface OnItemClickListener<ITEM> {
        void onClick(final ITEM item);
    }
}
