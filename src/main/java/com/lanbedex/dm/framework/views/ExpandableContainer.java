package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanbedex.dm.framework.R;

/**
 * A container with a collapsed and an expanded form: its layout (set by the subclass in setLayout)
 * holds a view with ID collapsed_view and one with ID expanded_view, and a tap on the shown one
 * switches to the other. Starts collapsed. Subclasses call init from their constructor.
 */
public abstract class ExpandableContainer extends LinearLayout {

    /**
     * The inflated layout of the subclass.
     */
    private View rootView;

    private boolean expanded = false;

    /**
     * False when the layout has no collapsed and expanded views to switch between.
     */
    private boolean expandable = true;

    public ExpandableContainer(Context context) {
        this(context, null);
    }

    public ExpandableContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the subclass's layout into this container and passes it to setRootView.
     */
    protected abstract void setLayout(Context context);

    /**
     * Sets up the layout and the switching between the collapsed and the expanded view.
     */
    protected void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setLayout(context);

        View collapsedView = rootView == null ? null : rootView.findViewById(R.id.collapsed_view);
        View expandedView = rootView == null ? null : rootView.findViewById(R.id.expanded_view);
        expandable = collapsedView != null && expandedView != null;
        if (expandable) {
            collapsedView.setOnClickListener(v -> setExpanded(true));
            expandedView.setOnClickListener(v -> setExpanded(false));
        }
        setExpanded(expanded);
    }

    protected void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * @return the inflated layout of the subclass, or this view's own root when none is set yet
     */
    @Override
    public View getRootView() {
        return rootView != null ? rootView : super.getRootView();
    }

    public boolean isExpandable() {
        return expandable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Shows the expanded (true) or the collapsed (false) view.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!expandable) {
            return;
        }
        rootView.findViewById(R.id.collapsed_view).setVisibility(expanded ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.expanded_view).setVisibility(expanded ? View.VISIBLE : View.GONE);
        requestLayout();
    }
}
