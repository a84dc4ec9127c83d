/*
 * Sets up the inherited answer field for a dashed number before it is added: a formatting text
 * watcher, an 11-character cap, a phone keypad, and removal of the divider from the loaded text.
 * getAnswer hands back the field's text, or null when it is empty.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.lanbedex.dm.core.text.SSNFormattingTextWatcher;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;

public class SSNWidget extends StringWidget {
    public SSNWidget(Context context, FormEntryPrompt fe, boolean readOnlyOverride) {
        super(context, fe, readOnlyOverride);
    }

    @Override
    protected void onPreAdd(FormEntryPrompt prompt) {
        if (answerView instanceof EditText) {
            final EditText answerEditText = answerView;
            // The watcher is attached before the setText below, so it also handles the reloaded
            // value.
            answerEditText.addTextChangedListener(new SSNFormattingTextWatcher(answerEditText));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(11);

            // setFilters replaces any filters the field already had, leaving only this length cap.
            answerEditText.setFilters(FilterArray);

            answerEditText.setInputType(InputType.TYPE_CLASS_PHONE);

            final String originalTextValue = answerEditText.getText().toString();
            // replaceAll reads the divider string as a regular expression and removes every match.
            final String newTextValue = originalTextValue.replaceAll(getContext().getString(R.string.ssn_divider), "");
            answerEditText.setText(newTextValue);
        }
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        String answerString = answerView.getText().toString();
        // An empty field yields null rather than an empty StringData.
        if (answerString == null || answerString.equals("")) { return null; }
        else { return new StringData(answerString); }
    }
}
