/*
 * Reuses StringWidget's field and answer handling; only the field changes, to an e-mail keyboard
 * on a single line.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputType;

import org.javarosa.form.api.FormEntryPrompt;

/**
 * A text answer typed on the e-mail keyboard.
 */
public class EmailWidget extends StringWidget {

    public EmailWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride);

        answerView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        answerView.setSingleLine(true);
    }
}
