package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.StyleRes;

/**
 * A small popup shown at a view: the given content in a window with a border of the given colour,
 * below the anchor or, when there is no room there, above it. With arrows on, the content's arrow
 * view that points at the anchor is shown and the other one hidden.
 */
public class QuickAction {

    private final PopupWindow window;
    private final ViewGroup content;
    private final boolean showArrows;

    /**
     * @param animationStyle  the window's enter and exit animation style
     * @param content         what the popup shows
     * @param borderColor     the colour of the popup's border
     * @param showArrows      whether show places arrows (views of content) towards the anchor
     * @param outsideTouchable whether a touch outside the popup dismisses it
     */
    public QuickAction(Context context, @StyleRes int animationStyle, ViewGroup content, @ColorInt int borderColor,
                       boolean showArrows, boolean outsideTouchable) {
        this.content = content;
        this.showArrows = showArrows;

        window = new PopupWindow(context);
        window.setContentView(content);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setAnimationStyle(animationStyle);
        window.setFocusable(outsideTouchable);
        window.setOutsideTouchable(outsideTouchable);

        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.TRANSPARENT);
        border.setStroke(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)), borderColor);
        window.setBackgroundDrawable(border);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        window.setOnDismissListener(listener);
    }

    /**
     * Shows the popup at anchor.
     *
     * @param arrowUpID   the ID of the content's arrow pointing up at an anchor above; -1 for none
     * @param arrowDownID the ID of the content's arrow pointing down at an anchor below; -1 for none
     */
    public void show(View anchor, @IdRes int arrowUpID, @IdRes int arrowDownID) {
        window.showAsDropDown(anchor);
        if (showArrows) {
            boolean above = window.isAboveAnchor();
            setArrowVisible(arrowUpID, !above);
            setArrowVisible(arrowDownID, above);
        }
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    private void setArrowVisible(@IdRes int arrowID, boolean visible) {
        if (arrowID == -1) {
            return;
        }
        View arrow = content.findViewById(arrowID);
        if (arrow != null) {
            arrow.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
