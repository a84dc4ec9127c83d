/*
 * Reuses the form edit text field and changes only the input type it reports.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;

/**
 * Number field: an edit text that takes decimal numbers.
 */
public class FormNumberEditText extends FormEditText {

    public FormNumberEditText(Context context, String propertyName, String hint, SpannableStringBuilder label,
                              boolean mandatory, boolean showError, int position, String resultsKey) {
        super(context, propertyName, hint, label, mandatory, showError, position, resultsKey);
    }

    @Override
    protected int getInputType() {
        // The decimal flag allows a decimal point; without the signed flag no minus sign can be
        // typed, so negative numbers cannot be entered.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }
}
