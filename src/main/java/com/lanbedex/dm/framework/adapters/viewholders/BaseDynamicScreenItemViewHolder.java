/*
 * Binds one dynamic screen row. The DynamicScreenItem formats the title, content and ancillary
 * text, each from both the view and list screen definitions. The row becomes clickable only when
 * the holder allows viewing and the subclass supplies a click listener, which bindData requests
 * from getOnClickListener on each bind.
 */
package com.lanbedex.dm.framework.adapters.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;

public abstract class BaseDynamicScreenItemViewHolder extends DetailItemViewHolder<DynamicScreenItem> {

    private final DynamicScreenData viewDynamicScreen;
    private final Context context;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView ancillaryView;
    private final boolean canView;
    private DynamicScreenData listDynamicScreen;

    public BaseDynamicScreenItemViewHolder(View itemView, Context context,
                                           DynamicScreenData viewDynamicScreen,
                                           DynamicScreenData listDynamicScreen,
                                           boolean canView) {
        super(itemView);
        this.context = context;
        this.viewDynamicScreen = viewDynamicScreen;
        this.listDynamicScreen = listDynamicScreen;
        titleView = itemView.findViewById(R.id.row_dynamic_screen_item_title);
        contentView = itemView.findViewById(R.id.row_dynamic_screen_item_content);
        ancillaryView = itemView.findViewById(R.id.row_dynamic_screen_item_ancillary);
        this.canView = canView;
    }

    @Override
    public void bindData(DynamicScreenItem item, int pos) {
        titleView.setText(item.getFormattedTitleText(viewDynamicScreen, listDynamicScreen, context));
        contentView.setText(item.getFormattedContentText(viewDynamicScreen, listDynamicScreen, context));
        ancillaryView.setText(item.getFormattedAncillaryText(viewDynamicScreen, listDynamicScreen, context));
        View.OnClickListener onClickListener = getOnClickListener();

        // Both conditions must hold: with canView false the row gets a transparent background and
        // no listener even if the subclass returns one; the selector background gives pressed
        // feedback only to rows that take clicks.
        if (canView && onClickListener != null) {
            itemView.setBackgroundResource(R.drawable.list_selector);
            itemView.setOnClickListener(onClickListener);
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * May return null, in which case the row is shown without a selector or click handling.
     */
    protected abstract View.OnClickListener getOnClickListener();
}
