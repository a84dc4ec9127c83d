package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * A divider between sections of a form, with the section's title. It has no value, so the form
 * neither validates nor saves it.
 */
public class FormDivider extends FormWidget {

    public FormDivider(Context context, String propertyName, SpannableStringBuilder label, int position,
                       String labelText, String resultsKey) {
        super(context, propertyName, label, false, position, resultsKey);

        View divider = LayoutInflater.from(context).inflate(R.layout.dynamic_form_divider, layout_2, false);
        // The first field hides its divider line so the form does not open with a rule.
        if (position == 0) {
            divider.findViewById(R.id.divider_view).setVisibility(View.GONE);
        }
        TextView labelTextView = divider.findViewById(R.id.divider_label);
        if (StringUtil.isNullOrEmpty(labelText)) {
            labelTextView.setVisibility(View.GONE);
        } else {
            labelTextView.setText(labelText);
            labelTextView.setVisibility(View.VISIBLE);
        }
        layout_2.addView(divider);
    }

    @Override
    public String getValue() {
        return "";
    }

    /**
     * A divider has no value to set.
     */
    @Override
    public void setValue(String value) {
    }

    /**
     * A divider shows its title only, no hint.
     */
    @Override
    public void setHint(String hint) {
    }

    @Override
    public boolean isErrorShowing() {
        return false;
    }

    @Override
    public boolean isFieldValid(boolean showError, ErrorCallback callback) {
        return true;
    }

    @Override
    public boolean addExtraPadding() {
        return false;
    }
}
