/*
 * Phone-number text field built on FormEditText. It asks for the phone keyboard, adds a leading
 * phone icon under Material 3, and attaches a single DMPhoneTextWatcher to the input. When a value
 * is written from code, the watcher is detached around the write, so only user typing passes
 * through it.
 */
package com.lanbedex.dm.framework.views.dynamicforms;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.lanbedex.dm.framework.R;

import org.odk.collect.android.utilities.DMPhoneTextWatcher;

public class FormPhoneNumber extends FormEditText {
    /**
     * A single instance is kept so setValue can remove and later re-add the exact same watcher
     * object.
     */
    private final DMPhoneTextWatcher phoneTextWatcher = new DMPhoneTextWatcher();

    public FormPhoneNumber(Context context, String key, String hint, SpannableStringBuilder title, boolean mandatory,
                           boolean disabled, int order, String value) {
        super(context, key, hint, title, mandatory, disabled, order, value);
        if (useMaterial3) {
            textInputLayout.setStartIconDrawable(R.drawable.ic_phone_field_leading);
        }
        init();
    }

    private void init() {
        getInput().addTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void setValue(String value) {
        EditText input = getInput();
        // The watcher is detached before super.setValue writes the text, so that write is not
        // processed by it, and is re-attached afterwards for typing.
        input.removeTextChangedListener(phoneTextWatcher);
        super.setValue(value);
        input.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }
}
