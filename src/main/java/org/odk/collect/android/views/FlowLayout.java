/*
 * Measures and places its visible children in rows from left to right, wrapping to a new row when
 * a child with its margins would pass the right edge inside the padding. onMeasure and onLayout
 * apply the same wrapping rule, so the rows measured are the rows laid out, and both skip GONE
 * children. Each row is as tall as its tallest child. The layout-params overrides make every child
 * carry MarginLayoutParams, which both passes cast to.
 */
package org.odk.collect.android.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next child does not fit.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width nothing wraps, so all children go on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            int childWidth = child.getMeasuredWidth() + horizontalMargins(child);
            int childHeight = child.getMeasuredHeight() + verticalMargins(child);

            // The rowWidth > 0 check puts a child wider than the whole row on a row of its own
            // instead of leaving an empty row before it. E.g. maxWidth 100 with children 60 and
            // 50: the second sees 60 + 50 > 100 and starts row two, giving usedWidth 60.
            if (rowWidth > 0 && rowWidth + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, rowWidth);
                usedHeight += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }

            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
        // The last row is never closed inside the loop, so it is added here.
        usedWidth = Math.max(usedWidth, rowWidth);
        usedHeight += rowHeight;

        // resolveSize lets an EXACTLY spec win and caps the content size by an AT_MOST spec.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the layout's own coordinates, since children are positioned relative to
        // this view, not to its parent.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }

            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());

            x += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }

    private static int horizontalMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return lp.leftMargin + lp.rightMargin;
    }

    private static int verticalMargins(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return lp.topMargin + lp.bottomMargin;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(android.util.AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
