package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputType;
import android.text.method.DigitsKeyListener;

import org.javarosa.form.api.FormEntryPrompt;

/**
 * A text answer typed on the number keyboard, for numbers kept as text such as account numbers:
 * digits and the signs, points, commas and spaces numbers are written with.
 */
public class StringNumberWidget extends StringWidget {

    private static final String ACCEPTED_CHARACTERS = "0123456789-+., ";

    public StringNumberWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride);

        answerView.setKeyListener(DigitsKeyListener.getInstance(ACCEPTED_CHARACTERS));
        answerView.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        answerView.setSingleLine(true);
    }
}
