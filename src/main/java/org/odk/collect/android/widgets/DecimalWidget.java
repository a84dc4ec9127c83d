/*
 * Edits a decimal form answer as text. A saved Integer or Double answer is rewritten in plain
 * notation with a dot separator. Input is limited to signed digits and 15 characters. getAnswer
 * parses the text back into DecimalData, giving null for empty or unparseable text.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;

import java.math.BigDecimal;
import java.text.NumberFormat;

import org.javarosa.core.model.data.DecimalData;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;

public class DecimalWidget extends StringWidget {

    public DecimalWidget(Context context, FormEntryPrompt formEntryPrompt, boolean onScreen) {
        super(context, formEntryPrompt, onScreen);

        answerView.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        answerView.setHorizontallyScrolling(false);
        answerView.setSingleLine(false);

        if (shouldFilterText()) {
            // DigitsKeyListener(true, true) accepts digits, a sign and a decimal point.
            answerView.setKeyListener(new DigitsKeyListener(true, true));
        }

        Double d = getDoubleAnswerValue();
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(15);
        nf.setMaximumIntegerDigits(15);
        nf.setGroupingUsed(false);
        if (d != null) {
            String dString = nf.format(d);
            // The locale format has no grouping and allows up to 15 digits on each side of the
            // point; swapping a comma for a dot lets the text parse again, e.g. 3.5 formats as
            // "3,5" in some locales, becomes "3.5" and parses back to 3.5.
            dString = dString.replace(',', '.');
            d = Double.parseDouble(dString);

            // toPlainString avoids exponent notation; whole numbers keep one decimal place, so an
            // Integer answer 5 shows as "5.0".
            BigDecimal bd = BigDecimal.valueOf(d);
            setText(bd.toPlainString());
        }

        if (formEntryPrompt.isReadOnly()) {
            setBackground(null);
            setFocusable(false);
            setClickable(false);
        }
    }

    private Double getDoubleAnswerValue() {
        Double d = null;
        IAnswerData dataHolder = prompt.getAnswerValue();

        if (dataHolder != null) {
            Object dataValue = dataHolder.getValue();
            if (dataValue != null) {
                if (dataValue instanceof Integer) {
                    // Integer answers are widened to double; any other value is cast to Double.
                    d = (double) (Integer) dataValue;
                } else {
                    d = (Double) dataValue;
                }
            }
        }

        return d;
    }

    protected void setText(String s) {
        answerView.setText(s);
    }

    @Override
    protected InputFilter[] getDefaultInputFilters() {
        // Caps the text at 15 characters, sign and decimal point included.
        return new InputFilter[]{new InputFilter.LengthFilter(15)};
    }

    @Override
    public IAnswerData getAnswer() {
        clearFocus();

        String answer = answerView.getText().toString();
        // Empty text yields a null answer.
        if (answer == null || answer.equals("")) {
            return null;
        } else {
            try {
                Double d = Double.valueOf(answer);
                return new DecimalData(d);
            } catch (Exception NumberFormatException) {
                return null;
            }
        }
    }

    protected boolean shouldFilterText() {
        return true;
    }
}
