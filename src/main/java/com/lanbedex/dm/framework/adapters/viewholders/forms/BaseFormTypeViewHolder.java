package com.lanbedex.dm.framework.adapters.viewholders.forms;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.forms.types.FormTypeItem;

/**
 * A row of a form type list, a form type or a group header, showing the item's text.
 */
public class BaseFormTypeViewHolder extends RecyclerView.ViewHolder {

    protected final TextView textView;
    /**
     * The line above a group header; header rows only.
     */
    protected final View dividerView;

    public BaseFormTypeViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.row_form_type_text);
        dividerView = itemView.findViewById(R.id.row_form_type_divider);
    }

    public void bindTo(FormTypeItem item, int pos) {
        textView.setText(item.getDisplayText());
    }
}
