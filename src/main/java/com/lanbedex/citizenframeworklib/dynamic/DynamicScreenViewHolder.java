/*
 * Binds one DynamicScreenItem to a list row made of a title, a body and a subtitle view. The
 * constructor looks the three views up once and keeps both screen definitions and the row-click
 * listener for later binds. bindData asks the item to format each text from the view and list
 * definitions plus the context, and sets the three views. When the view definition has at least
 * one field, the row gets a selector background and a click handler that passes the bound item to
 * the listener.
 */
package com.lanbedex.citizenframeworklib.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanbedex.citizenframeworklib.R;
import com.lanbedex.dm.framework.adapters.viewholders.DetailItemViewHolder;
import com.lanbedex.dm.framework.data.DynamicScreenData;
import com.lanbedex.dm.framework.db.DynamicScreenItem;
import com.lanbedex.dm.framework.models.FormField;

import java.util.List;

public class DynamicScreenViewHolder extends DetailItemViewHolder<DynamicScreenItem> {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView ancillaryView;
    private final Context context;
    private DynamicScreenData listDynamicScreenData;
    private DynamicScreenData viewDynamicScreenData;
    private DynamicScreenAdapter.OnRowClickListener onRowClickListener;

    /**
     * Package-private, so only code in this package can build the holder; the views are found by
     * id once here rather than on every bind.
     */
    DynamicScreenViewHolder(View itemView, DynamicScreenData viewDynamicScreenData, DynamicScreenData listDynamicScreenData, DynamicScreenAdapter.OnRowClickListener onRowClickListener) {
        super(itemView);
        context = itemView.getContext();

        titleView = itemView.findViewById(R.id.row_list_heading);
        contentView = itemView.findViewById(R.id.row_list_body);
        ancillaryView = itemView.findViewById(R.id.row_list_subtitle);

        this.viewDynamicScreenData = viewDynamicScreenData;
        this.listDynamicScreenData = listDynamicScreenData;
        this.onRowClickListener = onRowClickListener;
    }

    @Override
    public void bindData(DynamicScreenItem dynamicScreenItem, int position) {
        // The item does the formatting; the holder passes both definitions unchanged, whether or
        // not either is null.
        String formattedTitle = dynamicScreenItem.getFormattedTitleText(viewDynamicScreenData, listDynamicScreenData, context);
        String formattedContent = dynamicScreenItem.getFormattedContentText(viewDynamicScreenData, listDynamicScreenData, context);
        String formattedAncillary = dynamicScreenItem.getFormattedAncillaryText(viewDynamicScreenData, listDynamicScreenData, context);

        titleView.setText(formattedTitle);
        contentView.setText(formattedContent);
        ancillaryView.setText(formattedAncillary);

        // Rows are clickable only when the view screen has fields to show
        if (viewDynamicScreenData != null) {
            List<FormField> listFormFields = viewDynamicScreenData.getFields();
            if (null != listFormFields && listFormFields.size() > 0) {
                itemView.setBackgroundResource(R.drawable.list_selector);
                // The lambda captures the item of this bind, so a click reports the item currently
                // shown; the listener must be non-null whenever the view definition has fields.
                itemView.setOnClickListener(view -> onRowClickListener.onRowClick(dynamicScreenItem));
            }
        }
    }
}
