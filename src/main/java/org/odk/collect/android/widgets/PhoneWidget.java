package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputType;

import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.utilities.DMPhoneTextWatcher;

/**
 * A phone number typed on the phone keyboard and formatted while it is typed.
 */
public class PhoneWidget extends StringWidget {

    public PhoneWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride);

        answerView.setInputType(InputType.TYPE_CLASS_PHONE);
        answerView.setSingleLine(true);
    }

    @Override
    protected void onPreAdd(FormEntryPrompt prompt) {
        // Added after the saved answer is shown, so only typing is formatted.
        answerView.addTextChangedListener(new DMPhoneTextWatcher());
    }
}
