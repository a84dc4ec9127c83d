package com.lanbedex.dm.framework.filters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanbedex.dm.framework.utils.ViewUtil;

/**
 * A container that expands to show its content and collapses to hide it, animating its height.
 * It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    private static final long ANIMATION_DURATION = 300;

    private boolean expanded = false;

    public ExpandableLayout(Context context) {
        super(context);
        init();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Expands a collapsed layout and collapses an expanded one.
     */
    public void toggle() {
        expanded = !expanded;
        if (expanded) {
            ViewUtil.expandView(this, ANIMATION_DURATION);
        } else {
            ViewUtil.collapseView(this, ANIMATION_DURATION, null);
        }
    }
}
