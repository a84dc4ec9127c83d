/*
 * Reuses the form edit text field and changes only the input type it reports.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;

/**
 * Credit card number field: an edit text that takes digits only.
 */
public class FormCreditCardNumber extends FormEditText {

    public FormCreditCardNumber(Context context, String propertyName, String hint, SpannableStringBuilder label,
                                boolean mandatory, boolean showError, int position, String resultsKey) {
        super(context, propertyName, hint, label, mandatory, showError, position, resultsKey);
    }

    @Override
    protected int getInputType() {
        // The number class without the decimal or signed flags allows digits only, so spaces or
        // dashes between groups cannot be typed.
        return InputType.TYPE_CLASS_NUMBER;
    }
}
