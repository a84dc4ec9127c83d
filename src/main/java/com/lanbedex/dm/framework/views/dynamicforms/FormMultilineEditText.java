/*
 * Reuses the form edit text field, capping its height and allowing line breaks.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;

/**
 * Multi-line text field; it grows to a few lines and then scrolls.
 */
public class FormMultilineEditText extends FormEditText {

    private static final int MAX_LINES = 5;

    public FormMultilineEditText(Context context, String propertyName, String hint, SpannableStringBuilder label,
                                 boolean mandatory, boolean showError, int position, String resultsKey) {
        super(context, propertyName, hint, label, mandatory, showError, position, resultsKey);
        // Caps the field at five visible lines; longer text scrolls inside the field instead of
        // making the form taller.
        setMaxLines(MAX_LINES);
    }

    @Override
    protected int getInputType() {
        // Adds the multi-line flag to the base class's default type so Enter can insert a line
        // break.
        return DEFAULT_INPUT_TYPE | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    }
}
