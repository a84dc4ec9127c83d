/*
 * Lays out one centred label per choice of the select in a single horizontal row. getAnswer always
 * returns null.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.form.api.FormEntryPrompt;

/**
 * The choice texts of a select laid out side by side, as the header of "list-nolabel" questions
 * below it. It takes no answer.
 */
public class LabelWidget extends BaseSelectWidget {

    public LabelWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        // A width of 0 with weight 1 gives every label an equal share of the row. ListWidget and
        // ListMultiWidget use the same layout for their buttons, so with the same choices the
        // labels sit over the buttons.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

        for (SelectChoice choice : prompt.getSelectChoices()) {
            TextView label = new AppCompatTextView(context);
            label.setText(prompt.getSelectChoiceText(choice));
            // The answer font size makes the labels match the answer text.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, answerFontSize);
            label.setGravity(Gravity.CENTER);
            row.addView(label, params);
        }

        addView(row);
    }

    @Override
    public IAnswerData getAnswer() {
        return null;
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
