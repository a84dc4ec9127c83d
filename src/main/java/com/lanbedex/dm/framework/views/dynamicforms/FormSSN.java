/*
 * Social security number field built on FormEditText. It attaches a formatting text watcher,
 * limits input to 11 characters and uses the phone keyboard type. When masked, it hides the text
 * behind a password toggle. setValue lets the parent write the value, then removes the divider
 * string from the resulting text and writes it back.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.lanbedex.dm.core.text.SSNFormattingTextWatcher;
import com.lanbedex.dm.framework.R;
import com.google.android.material.textfield.TextInputLayout;

public class FormSSN extends FormEditText {

    public FormSSN(Context context, String key, String hint, SpannableStringBuilder title, boolean mandatory,
                   boolean disabled, boolean masked, int order, String value) {
        super(context, key, hint, title, mandatory, disabled, order, value);

        input.addTextChangedListener(new SSNFormattingTextWatcher(input));
        // Only this filter is installed; setFilters replaces the whole array, so any filters set
        // earlier on the input are dropped.
        InputFilter limitFilter = new InputFilter.LengthFilter(11);
        InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = limitFilter;
        input.setFilters(inputFilters);

        input.setInputType(getInputType());
        if (masked) {
            textInputLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public void setValue(String ssn) {
        super.setValue(ssn);
        EditText input = getInput();
        // replaceAll reads the divider resource as a regular expression and removes every match.
        // The text written back passes through the formatting watcher again.
        ssn = input.getText().toString().replaceAll(getContext().getString(R.string.ssn_divider), "");
        input.setText(ssn);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }
}
