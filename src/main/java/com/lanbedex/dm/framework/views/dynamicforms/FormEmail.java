/*
 * Reuses the form edit text field and changes only the input type it reports.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;

/**
 * Email field: an edit text with the email address input type.
 */
public class FormEmail extends FormEditText {

    public FormEmail(Context context, String propertyName, String hint, SpannableStringBuilder label,
                     boolean mandatory, boolean showError, int position, String resultsKey) {
        super(context, propertyName, hint, label, mandatory, showError, position, resultsKey);
    }

    @Override
    protected int getInputType() {
        // The email variation asks the keyboard for an email layout; it does not check the
        // address's format.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }
}
