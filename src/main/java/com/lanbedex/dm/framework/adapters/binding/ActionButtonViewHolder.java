/*
 * Exposes the action-row views of a message card, so ActionsDataBinder can place actions in two
 * buttons, a progress button or an overflow menu.
 */
package com.lanbedex.dm.framework.adapters.binding;

import android.view.View;
import android.widget.Button;

import com.lanbedex.dm.framework.views.CircleProgressButton;
import com.lanbedex.dm.framework.views.OverflowButton;

public interface ActionButtonViewHolder {

    View getActionsRow();

    Button getFirstActionButton();

    Button getSecondActionButton();

    CircleProgressButton getProgressButton();

    OverflowButton getOverflowButton();

}
