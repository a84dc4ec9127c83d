/*
 * Gives ItemTouchHelper its rules and passes its events on to the adapter. The constructor flags
 * switch long-press drag and swipe on or off for the whole list. Each row may be dragged up and
 * down, but it can be swiped both ways only where the adapter says the row is swipeable. Moves and
 * swipes reach the adapter as binding-adapter positions, and selection and clear-view events go to
 * the adapter after the base class has handled them. onChildDraw paints the swipe background
 * before the base class moves the row.
 */
package com.lanbedex.dm.framework.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of an ItemTouchHelperAdapter be dragged to sort and swiped sideways to dismiss,
 * as far as each is enabled. A swiped row shows the adapter's dismiss colour and icon behind it.
 */
public class AdapterItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final Context context;
    private final ItemTouchHelperAdapter adapter;
    private final boolean dragEnabled;
    private final boolean swipeEnabled;
    /**
     * Reused for every frame; only its colour changes per draw.
     */
    private final Paint paint = new Paint();

    public AdapterItemTouchHelperCallback(Context context, ItemTouchHelperAdapter adapter, boolean dragEnabled,
                                          boolean swipeEnabled) {
        this.context = context;
        this.adapter = adapter;
        this.dragEnabled = dragEnabled;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int position = viewHolder.getBindingAdapterPosition();
        // A row without a binding-adapter position gets no swipe, and the adapter is not asked
        // about it.
        int swipeFlags = position != RecyclerView.NO_POSITION && adapter.isRowSwipeable(position)
                ? ItemTouchHelper.START | ItemTouchHelper.END
                : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMove(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        // True tells ItemTouchHelper the move was taken, so a long drag reaches the adapter as a
        // series of moves, each from the row's current position to the target's.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The direction is not passed on: a swipe either way dismisses the row.
        adapter.onItemDismiss(viewHolder.getBindingAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        adapter.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.clearView(recyclerView, viewHolder);
    }

    /**
     * While a row is swiped, the uncovered area is filled with the dismiss colour and the dismiss
     * icon is drawn there, vertically centred, next to the row's edge.
     */
    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView,
                            @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        int position = viewHolder.getBindingAdapterPosition();
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0 && position != RecyclerView.NO_POSITION) {
            View itemView = viewHolder.itemView;
            paint.setColor(adapter.getDismissColorForPosition(position));
            Bitmap icon = adapter.getDismissIconForPosition(position);
            // 16 dp in pixels: at density 3.0 the icon sits 48 px in from the row's edge.
            float iconMargin = context.getResources().getDisplayMetrics().density * 16;
            if (dX > 0) {
                canvas.drawRect(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + dX, itemView.getBottom(), paint);
                if (icon != null) {
                    // Vertically centred: a row at top 200 with height 96 and a 48 px icon puts
                    // the icon's top at 200 + 24 = 224.
                    canvas.drawBitmap(icon, itemView.getLeft() + iconMargin,
                            itemView.getTop() + (itemView.getHeight() - icon.getHeight()) / 2f, null);
                }
            } else {
                // Leftward swipe, dX negative: with right 1080 and dX -120 the band spans 960 to
                // 1080. At density 3.0 a 48 px icon starts at 1080 - 48 - 48 = 984.
                canvas.drawRect(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom(), paint);
                if (icon != null) {
                    canvas.drawBitmap(icon, itemView.getRight() - iconMargin - icon.getWidth(),
                            itemView.getTop() + (itemView.getHeight() - icon.getHeight()) / 2f, null);
                }
            }
        }
        // Runs for every action state, drags included, and applies the row's own translation after
        // the background is drawn.
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
