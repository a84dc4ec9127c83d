/*
 * Shows one radio button per choice in a row of equal-width columns and checks the one whose value
 * matches the saved answer. getAnswer answers with the first checked choice. The buttons come from
 * DMRadioButtonGroup.addButton but are added to this widget's own row. onCheckedChanged unchecks
 * the others each time one is checked. Button i stands for items.get(i).
 */
package org.odk.collect.android.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.javarosa.core.model.SelectChoice;
import org.javarosa.core.model.data.IAnswerData;
import org.javarosa.core.model.data.SelectOneData;
import org.javarosa.core.model.data.helper.Selection;
import org.javarosa.form.api.FormEntryPrompt;
import org.odk.collect.android.views.DMRadioButtonGroup;

/**
 * Select one choice from radio buttons laid out side by side. With displayLabel false the choice
 * texts are left out, so several questions can sit under one LabelWidget like rows of a table.
 */
public class ListWidget extends BaseSelectWidget implements CompoundButton.OnCheckedChangeListener {

    private final List<SelectChoice> items;
    private final List<RadioButton> buttons = new ArrayList<>();

    public ListWidget(Context context, FormEntryPrompt prompt, boolean displayLabel) {
        super(context, prompt);

        items = prompt.getSelectChoices();
        // A saved select-one answer holds a single Selection. When the question is unanswered this
        // is null and no button starts checked.
        String selectedValue = prompt.getAnswerValue() != null
                ? ((Selection) prompt.getAnswerValue().getValue()).getValue()
                : null;

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        DMRadioButtonGroup buttonFactory = new DMRadioButtonGroup(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

        for (int i = 0; i < items.size(); i++) {
            SelectChoice choice = items.get(i);
            // Hidden labels give the button empty text, and the choice text becomes the content
            // description below, so screen readers can still announce it.
            String text = displayLabel ? prompt.getSelectChoiceText(choice) : "";
            // Passing i as the button's index keeps button i matched to items.get(i).
            RadioButton button = buttonFactory.addButton(text, prompt.isReadOnly(), i,
                    choice.getValue().equals(selectedValue), this, false);
            if (!displayLabel) {
                button.setContentDescription(prompt.getSelectChoiceText(choice));
            }
            button.setGravity(Gravity.CENTER);
            buttons.add(button);
            row.addView(button, params);
        }

        addView(row);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking the other buttons calls back here with isChecked false, which does nothing.
        if (isChecked) {
            for (RadioButton button : buttons) {
                if (button != buttonView && button.isChecked()) {
                    button.setChecked(false);
                }
            }
        }
    }

    @Override
    public IAnswerData getAnswer() {
        // Returns the choice of the first checked button, or null when no button is checked.
        for (int i = 0; i < buttons.size(); i++) {
            if (buttons.get(i).isChecked()) {
                return new SelectOneData(new Selection(items.get(i)));
            }
        }
        return null;
    }

    @Override
    public void setFocus(Context context) {
        hideKeyboard(context);
    }
}
