package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.IntegerData;
import org.javarosa.form.api.FormEntryPrompt;

/**
 * Whole number answers, negative ones included; empty text is no answer.
 */
public class IntegerWidget extends StringWidget {

    public IntegerWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt, readOnlyOverride);

        answerView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        answerView.setSingleLine(true);
        answerView.setKeyListener(new DigitsKeyListener(true, false));
    }

    /**
     * Nine digits, so any answer fits an int.
     */
    @Override
    protected InputFilter[] getDefaultInputFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(9)};
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        String s = answerView.getText().toString();
        if (s.isEmpty()) {
            return null;
        }

        try {
            return new IntegerData(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            // only a lone minus sign gets here
            return null;
        }
    }
}
