/*
 * Header row of the form type list; it hides its divider when it is the first row, so the list
 * does not open with a line, and shows it otherwise.
 */
package com.lanbedex.dm.framework.adapters.viewholders.forms;

import android.view.View;

import com.lanbedex.dm.framework.forms.types.FormTypeItem;

public class FormTypeHeaderViewHolder extends BaseFormTypeViewHolder {
    public FormTypeHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindTo(FormTypeItem item, int pos) {
        super.bindTo(item, pos);
        if (pos == 0) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }
}
