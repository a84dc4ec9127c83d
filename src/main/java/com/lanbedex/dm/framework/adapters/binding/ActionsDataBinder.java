/*
 * Places one labelled action at a time into a card's action row. With Material 3 turned on, every
 * action goes to the overflow menu. Otherwise successive calls fill the first button, then the
 * second, then the overflow. Slot choice depends only on current visibility, so the buttons must
 * be hidden before a card's actions are added.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.cardactions.Action;
import com.lanbedex.dm.framework.utils.ViewUtil;
import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.lanbedex.dm.framework.views.OverflowButton;

public class ActionsDataBinder {

    public static void addAction(ActionButtonViewHolder holder, String action, View.OnClickListener listener) {
        Context context = holder.getActionsRow().getContext();
        // A resource boolean, so the choice can differ by configuration.
        boolean useM3 = context.getResources().getBoolean(R.bool.useMaterial3);

        // Material 3: every action goes in the overflow menu
        if (useM3) {
            holder.getOverflowButton().getActions().add(new Action(action, listener));
            return;
        }

        Button firstButton = holder.getFirstActionButton();
        Button secondButton = holder.getSecondActionButton();
        CircleProgressButton progressButton = holder.getProgressButton();
        OverflowButton overflowButton = holder.getOverflowButton();
        // The first slot counts as taken if either the first button or the progress button is
        // visible, and the progress button may be null. For example, with both hidden, three calls
        // put actions in the first button, the second button and the overflow, in that order.
        if (!ViewUtil.isVisible(firstButton) && (progressButton == null || !ViewUtil.isVisible(progressButton))) {
            firstButton.setText(action);
            firstButton.setOnClickListener(listener);
            firstButton.setVisibility(View.VISIBLE);
            // The label is also used as the content description so screen readers announce the
            // action.
            firstButton.setContentDescription(action);
        } else if (!ViewUtil.isVisible(secondButton)) {
            secondButton.setText(action);
            secondButton.setOnClickListener(listener);
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setContentDescription(action);
        } else {
            // fallback to overflow button
            overflowButton.getActions().add(new Action(action, listener));
        }
    }

}
