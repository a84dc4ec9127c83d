/*
 * Long-pressing the layout shows its content description in a long Toast, placed above and to the
 * left of the view. The layout registers itself as its own long-click listener.
 */
package com.lanbedex.dm.framework.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanbedex.dm.core.logging.LogUtil;

/**
 * This class is used on the main toolbar items to
 * specify the onLongClick event to display a ToolTip
 * when an item is clicked.
 *
 */
public class ToolbarItemLayout extends LinearLayout implements View.OnLongClickListener {

    private static final int TOOLTIP_X_OFFSET = 12;
    private static final int TOOLTIP_Y_OFFSET = 128;


    public ToolbarItemLayout(Context context) {
        this(context, null);
    }

    public ToolbarItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnLongClickListener(this);        
    }

    @Override
    public boolean onLongClick(View view) {
        displayToolTip();
        // Returning true consumes the long press even when no Toast is shown, so no click follows
        // it.
        return true;
    }

    private void displayToolTip() {
        if(getContentDescription() == null) {
            LogUtil.warn(getClass().getSimpleName(), "No Content Description found. Not displaying toast.");
            return;
        }

        String toolTipText = getContentDescription().toString();
        
        // A description made only of whitespace shows nothing and, unlike a null one, logs no
        // warning.
        if(!TextUtils.isEmpty(toolTipText.trim())) {
            int[] viewLoc = new int[2];
            getLocationInWindow(viewLoc);

            // Moves the Toast left by 12 pixels for every two characters, using integer division.
            // A 9-character text gives 12 * 4 = 48, so the Toast starts 48 px left of the view and
            // 128 px above its top.
            int xOffset = TOOLTIP_X_OFFSET * (toolTipText.length()/2);
            int yOffset = TOOLTIP_Y_OFFSET;

            Toast toast = Toast.makeText(getContext(), toolTipText, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP|Gravity.START, viewLoc[0] - xOffset, viewLoc[1] - yOffset);
            toast.show();
        }

    }

}
