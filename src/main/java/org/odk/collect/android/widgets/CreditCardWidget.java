/*
 * Shows a CreditCardView as a question answer, loads any saved answer text into it and returns its
 * text as a string answer. Scanned card data arrives later: starting a scan records this
 * question's index on the form controller, setBinaryData takes the result and clears that record,
 * and isWaitingForBinaryData compares the record with this prompt's index.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TextView;

import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.StringData;
import org.javarosa.form.api.FormEntryPrompt;
import org.json.JSONObject;
import org.odk.collect.android.R;
import org.odk.collect.android.application.Collect;
import org.odk.collect.android.views.CreditCardView;

public class CreditCardWidget extends QuestionWidget implements IBinaryWidget {

    private final CreditCardView creditCardView;

    public CreditCardWidget(Context context, FormEntryPrompt prompt, boolean readOnlyOverride) {
        super(context, prompt);
        creditCardView = new CreditCardView(context);
        // The view is read-only when the form marks the question read-only or when the caller
        // forces it.
        creditCardView.setReadOnly(prompt.isReadOnly() || readOnlyOverride);

        String answer = prompt.getAnswerText();
        // A null, empty or whitespace-only saved answer leaves the view in its initial state.
        if (answer != null && answer.trim().length() > 0) {
            creditCardView.setCreditCardInformation(answer);
        }

        // Marks this question as the one awaiting scan data, which isWaitingForBinaryData checks
        // later.
        creditCardView.setScanActivityListener(() -> Collect.getInstance().getFormController().setIndexWaitingForData(prompt.getIndex()));

        TextView creditCardInformation = creditCardView.getCreditCardInformationView();
        // getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX or the size would be
        // scaled twice.
        creditCardInformation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.answer_text));

        TableLayout.LayoutParams layout = new TableLayout.LayoutParams();
        layout.setMargins(getResources().getDimensionPixelSize(R.dimen.edittext_padding_start), 0, 0, 0);
        // Override the top padding of the text view
        creditCardInformation.setPadding(creditCardInformation.getPaddingLeft(), -1, creditCardInformation.getPaddingRight(), creditCardInformation.getPaddingBottom());
        creditCardInformation.setLayoutParams(layout);

        addView(creditCardView);
    }

    @Override
    public IAnswerData getAnswer() {
        String creditCardInformation = creditCardView.getCreditCardInformation();

        // Blank text gives no answer rather than an empty string.
        if (creditCardInformation == null || creditCardInformation.trim().length() == 0) {
            return null;
        } else {
            return new StringData(creditCardInformation);
        }
    }

    @Override
    public void setFocus(Context context) {
        creditCardView.requestFocus();
    }

    @Override
    public void setBinaryData(Object binaryData) {
        // Anything other than a JSONObject is ignored, but the waiting marker is still cleared
        // below.
        if (binaryData instanceof JSONObject) {
            creditCardView.setCreditCardInformationJSON(((JSONObject) binaryData));
        }
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }

    @Override
    public boolean isWaitingForBinaryData() {
        // Once the marker is cleared to null, this returns false, because equals never matches
        // null.
        return prompt.getIndex().equals(Collect.getInstance().getFormController().getIndexWaitingForData());
    }

    @Override
    public void cancelWaitingForBinaryData() {
        Collect.getInstance().getFormController().setIndexWaitingForData(null);
    }
}
