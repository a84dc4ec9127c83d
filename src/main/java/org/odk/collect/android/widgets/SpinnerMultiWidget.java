/*
 * Lets the user tick several choices in a dialog opened from a button, and lists the ticked texts
 * below it. The constructor marks each choice whose value is in the saved answer in a boolean
 * array indexed like the choice list. The dialog writes its ticks into that same array,
 * showSelections redraws the text from it after each change, and getAnswer builds the answer from
 * it when asked.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectMultiData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.R;
import org.odk.collect.android.views.ButtonBuilder;

/**
 * Select several choices in a dialog opened from a button; the chosen texts are listed under it.
 */
public class SpinnerMultiWidget extends BaseSelectWidget {

    private final List<SelectChoice> items;
    /**
     * One flag per choice, at the choice's index; the dialog is handed this array itself, so it
     * opens with these ticks and its changes land here.
     */
    private final boolean[] selections;
    private final TextView selectionText;

    public SpinnerMultiWidget(Context context, FormEntryPrompt prompt) {
        super(context, prompt);

        items = prompt.getSelectChoices();
        selections = new boolean[items.size()];

        // With no saved answer the list is empty and every flag stays false.
        List<Selection> selected = prompt.getAnswerValue() != null
                ? (List<Selection>) prompt.getAnswerValue().getValue()
                : new ArrayList<>();
        String[] answerItems = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            answerItems[i] = prompt.getSelectChoiceText(items.get(i));
            // A choice is ticked when any saved selection has its value: saved values a and c over
            // choices a, b, c give flags true, false, true.
            for (Selection selection : selected) {
                if (items.get(i).getValue().equals(selection.getValue())) {
                    selections[i] = true;
                    break;
                }
            }
        }

        Button button = new ButtonBuilder(context)
                .withTextResource(R.string.select_answers)
                .withParent(this)
                .readOnly(prompt.isReadOnly())
                .build();
        // Each click builds a new dialog from the current flags; OK only closes it, because every
        // tick is applied as it is made.
        button.setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setTitle(prompt.getQuestionText())
                .setMultiChoiceItems(answerItems, selections, (dialog, which, isChecked) -> {
                    selections[which] = isChecked;
                    showSelections(answerItems);
                })
                .setPositiveButton(android.R.string.ok, null)
                .show());

        selectionText = new AppCompatTextView(context);
        selectionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, answerFontSize);
        showSelections(answerItems);

        addView(button);
        addView(selectionText);
    }

    /**
     * The chosen texts, joined with ", ".
     */
    private void showSelections(String[] answerItems) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < selections.length; i++) {
            if (selections[i]) {
                // A comma goes only before the second and later texts, so ticks at 0 and 2 over
                // Red, Green, Blue give "Red, Blue".
                if (text.length() > 0) {
                    text.append(", ");
                }
                text.append(answerItems[i]);
            }
        }
        selectionText.setText(text.toString());
        selectionText.setVisibility(text.length() == 0 ? GONE : VISIBLE);
    }

    @Override
    public IAnswerData getAnswer() {
        List<Selection> answer = new ArrayList<>();
        for (int i = 0; i < selections.length; i++) {
            if (selections[i]) {
                answer.add(new Selection(items.get(i)));
            }
        }
        // No ticks means no answer, returned as null rather than as empty data.
        return answer.isEmpty() ? null : new SelectMultiData(answer);
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
