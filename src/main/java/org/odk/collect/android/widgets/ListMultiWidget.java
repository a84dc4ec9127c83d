/*
 * Shows one check box per choice in a single row of equal-width columns and checks those whose
 * values are in the saved answer. getAnswer answers with every checked choice. Check box i stands
 * for items.get(i), which getAnswer relies on when it builds its selections.
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectMultiData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryPrompt;

/**
 * Select several choices from check boxes laid out side by side; with displayLabel false the
 * choice texts are left out (see ListWidget).
 */
public class ListMultiWidget extends BaseSelectWidget {

    private final List<SelectChoice> items;
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    public ListMultiWidget(Context context, FormEntryPrompt prompt, boolean displayLabel) {
        super(context, prompt);

        items = prompt.getSelectChoices();
        // With no saved answer the list is empty, so no box starts checked.
        List<Selection> selected = prompt.getAnswerValue() != null
                ? (List<Selection>) prompt.getAnswerValue().getValue()
                : new ArrayList<>();

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

        for (SelectChoice choice : items) {
            CheckBox checkBox = new MaterialCheckBox(context);
            // Each check box gets a fresh id, so no two share one.
            checkBox.setId(QuestionWidget.newUniqueId());
            // When the text is hidden, the choice text goes into the content description, so
            // screen readers can still announce it.
            if (displayLabel) {
                checkBox.setText(prompt.getSelectChoiceText(choice));
            } else {
                checkBox.setContentDescription(prompt.getSelectChoiceText(choice));
            }
            checkBox.setGravity(Gravity.CENTER);
            for (Selection selection : selected) {
                // A choice matches a saved selection by value, and the first match checks the box
                // and ends the search.
                if (choice.getValue().equals(selection.getValue())) {
                    checkBox.setChecked(true);
                    break;
                }
            }
            // Only the form's read-only flag applies, since this widget takes no override.
            checkBox.setEnabled(!prompt.isReadOnly());
            checkBoxes.add(checkBox);
            row.addView(checkBox, params);
        }

        addView(row);
    }

    @Override
    public IAnswerData getAnswer() {
        List<Selection> selections = new ArrayList<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                selections.add(new Selection(items.get(i)));
            }
        }
        // No checked box gives null rather than an empty SelectMultiData.
        return selections.isEmpty() ? null : new SelectMultiData(selections);
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
