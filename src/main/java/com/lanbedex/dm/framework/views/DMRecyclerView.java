package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The recycler view of the framework's detail lists.
 */
public class DMRecyclerView extends RecyclerView {

    public DMRecyclerView(Context context) {
        super(context);
    }

    public DMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DMRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the scroll bars for a moment, e.g. after the list content changed, so the user sees
     * that the list scrolls.
     */
    public void awakenScrollbars() {
        awakenScrollBars();
    }
}
