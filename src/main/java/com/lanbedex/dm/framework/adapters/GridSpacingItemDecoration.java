package com.lanbedex.dm.framework.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space around every cell of a grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    /**
     * @param spacing the space in pixels; neighbouring cells each give half of it
     */
    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
